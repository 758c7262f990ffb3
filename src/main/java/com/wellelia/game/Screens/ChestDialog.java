/*
 * A blocking dialog that shows the reward from a chest: either a charm (attack, magic or gold) or
 * a piece of equipment. allocate builds the panel, title, item image, comparison arrow, value text
 * and three buttons once. setCharm or setArmor then fills in the text and shows or hides parts by
 * opacity before the dialog is shown. The main button pays out gold or stores the equipment and
 * moves to the next monster; SELL confirms through the shared notify dialog and turns equipment
 * into money; INVT opens the inventory. The charm and armor fields carry the current reward from a
 * setter to these callbacks, and deactivate frees the per-reward text images.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.objects.Charm;
import com.wellelia.objects.EquipmentInfo;
import com.wellelia.objects.EquipmentItem;
import com.wellelia.objects.NumberSpawner;
import com.wellelia.objects.PanelUI;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;

public class ChestDialog extends Screen
{
	public ChestDialog()
	{
	}

	/**
	 * Set by setCharm or setArmor; the main button's callback uses it to decide whether to store
	 * equipment.
	 */
	enum ChestType {
		Charm,
		Equipment
	}

	private ChestType chestType;
	public TouchButton button;
	public TouchButton sell;
	public TouchButton inventory;
	private PanelUI panel;
	private UIObject title;
	private UIObject sellText;
	private UIObject inventoryText;
	private UIObject itemValue;
	private UIObject buttonText;
	private UIObject arrow;
	private UIObject itemImg;
	private UIObject armorTitle;
	private UIObject armorStats;
	private UIObject armorStats2;
	/**
	 * After either setter runs, exactly one of charm and armor is non-null, because each setter
	 * clears the other.
	 */
	private Charm charm;
	private EquipmentInfo armor;

	public void preloadTextures()
	{
	}

	@Override
	public void allocate()
	{
		setBlocking(true);

		panel = new PanelUI();
		panel.setBorder("panel_top", "panel_mid", "panel_bottom");
		add(panel);
		
		title = new UIObject();
		panel.add(title);
		itemImg = new UIObject();
		// This base scale is the charm size; setArmor halves it and setCharm restores it.
		itemImg.imageScale.setBaseValue(Global.pixelScale);
		panel.add(itemImg);
		arrow = new UIObject();
		arrow.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("arrow"));
		arrow.imageScale.setBaseValue(Global.pixelScale * 0.6f);
		arrow.color.setColor(0.55294118f, 0.29411766f, 0.65882355f, 1);//RGB(141,75,168)
		panel.add(arrow);
		itemValue = new UIObject();
		panel.add(itemValue);
		
		button = new TouchButton();
		button.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		button.sound = MySound.click;
		button.setCallback(new GenericCallback()
		{
			public void doCallback()
			{
				// Only gold charms pay money here. For attack and magic charms this callback just
				// closes the dialog and moves on.
				if(charm != null && charm.type == Charm.CharmType.Gold)
				{
					Global.addMoney(charm.value);
					MySound.play(MySound.coin, 1);
					NumberSpawner.spawnCoinNumber(position, charm.value);
				}
				deactivate();
				
				// The item goes to the armor screen and the character screen's equip button
				// blinks. The equipment tutorial starts only while the "EquipmentTutorial"
				// preference is still false.
				if(chestType == ChestType.Equipment)
				{
					Global.armorScreen.addItem(armor);
					GameInfo.BlinkDrawable(Global.charScreen.equipButton);
					
					if(!PixelHelper.getPrefBoolean("EquipmentTutorial", false))
					{
						Player.setTutorial(Player.Tutorial.Equipment);
					}
				}
				
				// Reached on every path through this callback, so closing the dialog always
				// continues play.
				Global.playMenuScreen.nextMonster();
				
			}
		});
		panel.add(button);
		
		sell = new TouchButton();
		sell.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		sell.sound = MySound.click;
		sell.setCallback(new GenericCallback()
		{
			public void doCallback()
			{
				// "No" runs the shared dismiss callback; "Yes" runs the nested callback below.
				Global.notifyDialog.alert("Sell equipment?", "No", "Yes", Global.notifyDialog.dismissCB, new GenericCallback()
				{
					@Override
					public void doCallback() {
						// armor is null when a charm is shown or after a sale, so "Yes" then does
						// nothing, not even dismiss the alert.
						if(armor != null)
						{
							Global.addMoney(armor.value);
							MySound.play(MySound.coin, 1);
							NumberSpawner.spawnCoinNumber(position, armor.value);
							// Recycled and nulled so resetArmorDialog cannot show the sold item
							// again.
							armor.recycle();
							armor = null;
							// The confirmation is dismissed before this dialog closes.
							Global.notifyDialog.dismissCB.doCallback();
							deactivate();
							Global.playMenuScreen.nextMonster();
						}
					}
				});
			}
		});
		panel.add(sell);

		inventory = new TouchButton();
		inventory.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		inventory.sound = MySound.click;
		inventory.setCallback(new GenericCallback()
		{
			public void doCallback()
			{
				Global.charScreen.showInventory();
			}
		});
		panel.add(inventory);

		// Each fixed label follows the same steps: configure the text, give it an id made of the
		// text plus a suffix, and get it from the text library. allocateText may return another
		// instance, so its result replaces pt, and alignment is set on that result.
		PrimativeText pt = new PrimativeText();
		pt.tf = Global.font;
		pt.textSize = 85;
		pt.color = Color.rgb(63,63,63);
		pt.setText("OK");
		pt.id = pt.getText() + "chestDialog";
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		buttonText = new UIObject();
		buttonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt));
		// The labels are added to the screen, not the panel; reposition and the setters place them
		// from their button's position.
		add(buttonText);

		pt = new PrimativeText();
		pt.tf = Global.font;
		pt.textSize = 62;
		pt.color = Color.rgb(63,63,63);
		pt.setText("SELL");
		pt.id = pt.getText() + "chestDialog";
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		sellText = new UIObject();
		sellText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt));
		add(sellText);

		pt = new PrimativeText();
		pt.tf = Global.font;
		pt.textSize = 62;
		pt.color = Color.rgb(63,63,63);
		pt.setText("INVT");
		pt.id = pt.getText() + "chestDialog";
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		inventoryText = new UIObject();
		inventoryText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt));
		add(inventoryText);
		
		armorTitle = new UIObject();
		add(armorTitle);
		
		armorStats = new UIObject();
		add(armorStats);
		
		armorStats2 = new UIObject();
		add(armorStats2);

		// Lays out every part now that all of them exist.
		reposition();
	}

	public void reposition()
	{
		// reposition can run before allocate has built the panel; layout is skipped until the
		// parts exist.
		if(panel != null) {

			super.reposition();

			// Width is 57/64 of the game view width (e.g. 1080 gives 961.875), and height is fixed
			// at 750.
			panel.setSize(ObjectRegistry.contextParameters.viewWidthInGame*57/64f, 750);

			button.imageScale.setBaseValue(Global.pixelScale);
			sell.imageScale.setBaseValue(Global.pixelScale);
			inventory.imageScale.setBaseValue(Global.pixelScale);

			// Title sits halfway between the centre and the top edge: a half-height of 375 puts it
			// at Y 187.5.
			title.setPosition(0,panel.getScaledHalfHeight() / 2);
			itemValue.setPosition(0, -panel.getScaledHalfHeight() * .37f);
			// Starts horizontally centred; setCharm shifts it by text length.
			arrow.setPosition(-arrow.getScaledHalfWidth() * 0, -panel.getScaledHalfHeight() * .33f);
			// The button's bottom edge sits 20 units above the panel's bottom edge.
			button.setPosition(0, -panel.getScaledHalfHeight() + button.getScaledHalfHeight() + 20);
			// Each label is nudged down by a quarter of its half-height from its button's centre.
			buttonText.setPosition(button.position.X, button.position.Y - buttonText.getScaledHalfHeight() * .25f);
			// SELL and INVT mirror each other, each inset 1.22 button widths from its side. INVT
			// reuses sell's width because both use the same button image.
			sell.setPosition(-panel.getScaledHalfWidth() + sell.getScaledWidth() * 1.22f, -panel.getScaledHalfHeight() + sell.getScaledHalfHeight() + 20);
			sellText.setPosition(sell.position.X, sell.position.Y - sellText.getScaledHalfHeight() * .25f);
			inventory.setPosition(panel.getScaledHalfWidth() - sell.getScaledWidth() * 1.22f, -panel.getScaledHalfHeight() + sell.getScaledHalfHeight() + 20);
			inventoryText.setPosition(inventory.position.X, inventory.position.Y - inventoryText.getScaledHalfHeight() * .25f);

		}
	}

	@Override
	public void deallocate()
	{

	}

	@Override
	public void reset()
	{

	}

	@Override
	public void update()
	{
		super.update();
		// Mana keeps regenerating on each timer1000 tick while this dialog is open.
		if(ObjectRegistry.timeSystem.timer1000.isTimeUp())//Update mana
		{
			Player.regenMana();
		}
	}

	@Override
	public boolean doBackButton()
	{
		// On the equipment dialog, back presses SELL, which opens the sale confirmation. Otherwise
		// it presses the main button and takes the reward.
		if(sell.isVisible())
		{
			sell.onPressed(null);
		}
		else
		{
			button.onPressed(null);
		}
		return false;
	}

	/**
	 * charm must be non-null because its type is read right away. The equipment parts, SELL and
	 * INVT are hidden by opacity, leaving one centred button.
	 */
	public void setCharm(Charm charm)
	{
		chestType = ChestType.Charm;
		armorStats.color.setOpacity(0);
		armorStats2.color.setOpacity(0);
		armorTitle.color.setOpacity(0);
		arrow.color.setOpacity(1);
		itemValue.color.setOpacity(1);
		itemImg.imageScale.setBaseValue(Global.pixelScale);
		itemImg.position.reset();
		button.color.setOpacity(1);
		buttonText.color.setOpacity(1);
		sell.color.setOpacity(0);
		inventory.color.setOpacity(0);
		sellText.color.setOpacity(0);
		inventoryText.color.setOpacity(0);
		this.charm = charm;
		this.armor = null;
		
		PrimativeText pt = new PrimativeText();
		pt.tf = Global.font;
		pt.textSize = 85;
		pt.color = Color.rgb(141, 75,168);
		PrimativeText buttonTxt = new PrimativeText();
		buttonTxt.tf = Global.font;
		buttonTxt.textSize = 62;
		buttonTxt.color = Color.rgb(63,63,63);
		if(charm.type == Charm.CharmType.AttkCharm)
		{
			pt.setText("You got a new\nAttack Charm!");
			buttonTxt.setText("EQUIP");
		}
		else if(charm.type == Charm.CharmType.MagicCharm)
		{
			pt.setText("You got a new\nMagic Charm!");
			buttonTxt.setText("EQUIP");
		}
		else if(charm.type == Charm.CharmType.Gold)
		{
			pt.setText("You found a chest\nfull of Gold!");
			buttonTxt.setText("TAKE");
		}
		
		// The id includes the message text, so each different message gets its own id.
		pt.id = pt.getText() + "chest";
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt));
		title.setPosition(0, panel.getScaledHalfHeight() / 2);
		
		// Re-centres the button, which setArmor moves to the right slot.
		button.setPosition(0,button.position.Y);
		buttonTxt.id = buttonTxt.getText() + "cd";
		buttonTxt.alignment = Paint.Align.CENTER;
		buttonTxt = ObjectRegistry.libraryPrimativeText.allocateText(buttonTxt);
		buttonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(buttonTxt));
		buttonText.setPosition(button.position.X, button.position.Y - buttonText.getScaledHalfHeight() * .25f);
		
		pt = new PrimativeText();
		pt.tf = Global.font;
		pt.textSize = 75;
		pt.color = Color.rgb(141,75,168);
		// Gold shows only its amount, with no arrow. Charms show the current bonus, the arrow,
		// then the new bonus.
		if(charm.type == Charm.CharmType.Gold)
		{
			pt.setText(charm.value + " gold");
			arrow.color.setOpacity(0);
		}
		else if(charm.type == Charm.CharmType.AttkCharm)
		{
			pt.setText("+" + Player.charmAtkDamage + " DMG   +" + charm.value + " DMG");
		}
		else
		{
			pt.setText("+" + Player.charmMagicDamage + " DMG   +" + charm.value + " DMG");
		}
		pt.id = pt.getText() + "chest";
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		itemValue.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt));
		
		itemImg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(charm.image));
		
		// The arrow moves 0.535 half-widths per character of length difference. Example: "+5 DMG"
		// (6 chars) against "+12 DMG" (7) gives -1, so it moves left. The value is also computed
		// for gold, whose arrow is hidden.
		String rightValue = "+" + charm.value + " DMG";
		String leftValue;
		if(charm.type == Charm.CharmType.AttkCharm)
		{
			leftValue = "+" + Player.charmAtkDamage + " DMG";
		}
		else
		{
			leftValue = "+" + Player.charmMagicDamage + " DMG";
		}
		int lengthDiff = leftValue.length() - rightValue.length();
		
		arrow.setPosition(arrow.getScaledHalfWidth() * .535f * lengthDiff, -panel.getScaledHalfHeight() * .33f);
	}

	/**
	 * armor must be non-null; its fields are read throughout.
	 */
	public void setArmor(EquipmentInfo armor)
	{
		chestType = ChestType.Equipment;
		this.armor = armor;
		this.charm = null;
		
		PrimativeText pt = new PrimativeText();
		pt.tf = Global.font;
		pt.textSize = 85;
		pt.color = Color.rgb(141,75,168);
		
		// The main button moves to the right slot, opposite SELL on the left.
		button.setPosition(panel.getScaledHalfWidth() - button.getScaledWidth() * 1.22f, button.position.Y);
		sell.color.setOpacity(1);
		sellText.color.setOpacity(1);
		// Full means the list holds more than inventoryMax items: with inventoryMax 20, a list of
		// 21 counts as full. In that case TAKE is hidden and INVT shown.
		if(Player.inventoryMax <= Global.armorScreen.sliderList.itemList.size() - 1)
		{
			//Inventory full
			button.color.setOpacity(0);
			buttonText.color.setOpacity(0);
			inventory.color.setOpacity(1);
			inventoryText.color.setOpacity(1);
			
			pt.setText("Inventory is full!");
		}
		else
		{
			//Inventory has room
			button.color.setOpacity(1);
			buttonText.color.setOpacity(1);
			inventory.color.setOpacity(0);
			inventoryText.color.setOpacity(0);
			
			// Clears any earlier effect on the equip button, which the TAKE callback blinks again.
			Global.charScreen.equipButton.clearEffects();
			Global.charScreen.equipButton.color.setOpacity(1);
			
			PrimativeText buttonTxt = new PrimativeText();
			buttonTxt.tf = Global.font;
			buttonTxt.textSize = 62;
			buttonTxt.color = Color.rgb(63,63,63);
			buttonTxt.setText("TAKE");
			buttonTxt.id = buttonTxt.getText() + "cd";
			buttonTxt = ObjectRegistry.libraryPrimativeText.allocateText(buttonTxt);
			buttonTxt.alignment = Paint.Align.CENTER;
			buttonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(buttonTxt));
			buttonText.setPosition(button.position.X, button.position.Y - buttonText.getScaledHalfHeight() * .25f);
			
			pt.setText("New equipment!");
		}
		
		
		pt.id = pt.getText() + "chest";
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt));
		// For equipment the title sits at the panel's top edge, not halfway up as for charms.
		title.setPosition(0,panel.getScaledHalfHeight() - title.getScaledHalfHeight());
		
		armorStats.color.setOpacity(1);
		armorStats2.color.setOpacity(1);
		armorTitle.color.setOpacity(1);
		arrow.color.setOpacity(0);
		
		itemImg.imageScale.setBaseValue(Global.pixelScale / 2);
		itemValue.color.setOpacity(0);
		
		PrimativeText pt2 = new PrimativeText();
		pt2.tf = Global.font;
		pt2.textSize = 85;
		pt2.color = Color.rgb(255,255,255);
		pt2.setText(armor.name + " - " + "\u00A4" + armor.value.toString());
		
		pt2.id = pt2.getText() + "itemTitleDialog";
		pt2 = ObjectRegistry.libraryPrimativeText.allocateText(pt2);
		pt2.alignment = Paint.Align.CENTER;
		armorTitle.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt2));
		// rarity is cast to int to index rarityColorsDialog, so it must be within that array's
		// range.
		armorTitle.color.setColor(EquipmentItem.rarityColorsDialog[(int)armor.rarity]);
		armorTitle.setPosition(0, title.position.Y - title.getScaledHalfHeight() - armorTitle.getScaledHalfHeight() * .5f);
		
		itemImg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(armor.imageString));
		// The image sits left of centre by 1.6 of its half-widths, leaving room for the stats on
		// its right.
		itemImg.setPosition(-itemImg.getScaledHalfWidth()*1.6f, 0);
		
		// With a second stats string, two blocks are stacked with tight line spacing, reddish
		// above and bluish below. Otherwise one reddish block is used and armorStats2 is hidden.
		if(armor.statsString2.length() > 0)
		{
			pt2 = new PrimativeText();
			pt2.tf = Global.font;
			pt2.textSize = 55;
			pt2.lineSpacing = -8;
			pt2.color = Color.rgb(255,255,255);
			pt2.setText(armor.statsString);
			pt2 = ObjectRegistry.libraryPrimativeText.allocateText(pt2);
			pt2.alignment = Paint.Align.LEFT;
			armorStats.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt2));
			armorStats.color.setColor(Color.rgb(150, 100, 100));//RED-ish
			
			pt = new PrimativeText();
			pt.tf = Global.font;
			pt.textSize = 55;
			pt.lineSpacing = -8;
			pt.color = Color.rgb(255,255,255);
			pt.setText(armor.statsString2);
			pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
			pt.alignment = Paint.Align.LEFT;
			armorStats2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt));
			armorStats2.color.setColor(Color.rgb(140,140,160));//BLUE-ish
			armorStats2.color.setOpacity(1);
			
			// statsYPos lies just below the image's top edge, and the two blocks sit half a
			// half-height above and below it. Adding each block's half-width to a shared X makes
			// both left-aligned blocks start at the same point.
			float statsYPos = itemImg.position.Y+itemImg.getScaledHalfHeight() - armorStats.getScaledHalfHeight() * 1.15f;
			armorStats.setPosition(itemImg.position.X+itemImg.getScaledHalfHeight()*1.47f + armorStats.getScaledHalfWidth(), statsYPos + armorStats.getScaledHalfHeight() * .5f);
			armorStats2.setPosition(itemImg.position.X+itemImg.getScaledHalfHeight()*1.47f + armorStats2.getScaledHalfWidth(), statsYPos - armorStats2.getScaledHalfHeight() * .5f);
		}
		else
		{
			pt2 = new PrimativeText();
			pt2.tf = Global.font;
			pt2.textSize = 55;
			pt2.lineSpacing = 8;
			pt2.color = Color.rgb(255,255,255);
			pt2.setText(armor.statsString);
			pt2 = ObjectRegistry.libraryPrimativeText.allocateText(pt2);
			pt2.alignment = Paint.Align.LEFT;
			armorStats.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt2));
			armorStats.color.setColor(Color.rgb(150, 100, 100));//RED-ish
			armorStats2.color.setOpacity(0);
			
			float statsYPos = itemImg.position.Y+itemImg.getScaledHalfHeight() - armorStats.getScaledHalfHeight() * .8f;
			armorStats.setPosition(itemImg.position.X+itemImg.getScaledHalfHeight()*1.47f + armorStats.getScaledHalfWidth(), statsYPos);
		}
	}

	/**
	 * setArmor is re-run so the full or not-full layout matches the current inventory size;
	 * nothing happens when no equipment is pending.
	 */
	public void resetArmorDialog()
	{
		if(armor != null)
		{
			setArmor(armor);
		}
	}

	/**
	 * Frees the text images that the setters rebuild for each reward; title, buttonText and
	 * itemImg get new images on the next setter call.
	 */
	public void deactivate()
	{
		super.deactivate();
		armorTitle.recycleImage();
		armorStats.recycleImage();
		armorStats2.recycleImage();
		itemValue.recycleImage();
	}

	@Override
	public void doScreenAction(int screenAction)
	{

	}
}
