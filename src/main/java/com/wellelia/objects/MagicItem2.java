/*
 * Builds one scrollable card for a magic item. The card shows a wood background, an icon with a
 * tier numeral, title, level and benefit text, an upgrade button with a price, an equip button and
 * an optional research row with a lock. The constructor creates every child once and then calls
 * set(). set() rebuilds the text images from a MagicItemInfo and ends in reposition(), which lays
 * every child out from the view width, the card height and the icon position. equip() makes this
 * item's info the global GameInfo.equippedMagic and saves it to prefs. The research callback swaps
 * the card to the next tier and equips it.
 */
package com.wellelia.objects;

import Effect.MagicSpawner;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.UI.TouchButton;

public class MagicItem2 extends TouchButton {

	/**
	 * The item currently shown; set() replaces it, and the button callbacks read it at click time,
	 * so they always act on the latest tier.
	 */
	public MagicItemInfo info;
	
	/**
	 * Cleared at the start of each set() and made true when the level reaches
	 * GameInfo.MAX_MAGIC_LEVEL; it picks "MAX" instead of the price text.
	 */
	private boolean isMax = false;
	/**
	 * set() never resets this, so the icon variant it picks carries over between set() calls; the
	 * research callback clears it so that equip() runs again.
	 */
	private boolean isEquip;
	/**
	 * Groups the icon, texts and buttons; it is added to the card after the background, divider
	 * and lines, and before the overlay.
	 */
	private UIObject content = new UIObject();
	
	private UIObject icon, iconBG, bg, title, level, benefit, price, overlay, divider, line, line2, tierLevel;
	private TouchButton upgradeButton, equipButton, researchButton;
	private UIObject researchTitle, unlockIcon, unlockText, equipLabel;
	/**
	 * Card half width is 56/64 of the view's half width; for example, a half view of 640 gives
	 * 560, so the card is 1120 wide; reposition() recomputes it.
	 */
	private	float viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame * 56 / 64;
	
	public MagicItem2(MagicItemInfo newInfo)
	{
		super();
		// Full height with the research row; set() shrinks it to 350 when the item has no research
		// stage.
		setHeight(550);
		setWidth((int)(viewHalfWidth * 2));
		
		bg = new UIObject();
		DrawableImage drawableImage = ObjectRegistry.libraryDrawableImage.getNewImage("wood_bg");
		bg.setImage(drawableImage);
		add(bg);
		
		icon = new UIObject();
		icon.setImage(newInfo.icon);
		icon.imageScale.setBaseValue(1.2f * 4.0f);
		
		// Provisional placement only; reposition() sets the final icon position relative to the
		// card's height.
		icon.setPosition(-viewHalfWidth + icon.getScaledHalfWidth()*1.4f, icon.getScaledHalfHeight()*.16f);
		iconBG = new UIObject();
		iconBG.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("iconbg2"));
		iconBG.color.setColor(1, 1, 1, 1);		
		// A scale of 5.6 against the icon's 4.8 makes the backing about 1.17 times the icon's
		// size.
		iconBG.imageScale.setBaseValue(5.6f);		
		iconBG.setPosition(icon.position);
		content.add(iconBG);
		content.add(icon);		
		
		divider = new UIObject();
		drawableImage = ObjectRegistry.libraryDrawableImage.getNewImage("wood_divider");
		divider.setImage(drawableImage);
		add(divider);
		
		
		line = new UIObject();
		line.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null)));
		line.color.setColorByte(182, 135, 63, 255);
		add(line);
		
		line2 = new UIObject();
		line2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null)));
		line2.color.setColorByte(240, 240, 240, 255);
		add(line2);

		title = new UIObject();
		content.add(title);
		
		level = new UIObject();
		content.add(level);
		
		benefit = new UIObject();
		content.add(benefit);
		
		price = new UIObject();
		add(content);
		
		sound = MySound.click;
		
		overlay = new UIObject();
		drawableImage = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		overlay.setImage(drawableImage);
		// Starts fully transparent and is stretched to the card's size; resetTouch() and enable()
		// set it back to transparent.
		overlay.color.setColor(1, 1, 1, 0);
		overlay.imageScale.setBaseValueX(viewHalfWidth*2/drawableImage.getWidth());
		overlay.imageScale.setBaseValueY(getScaledHeight()/drawableImage.getHeight());
		add(overlay);
		
		tierLevel = new UIObject();
		content.add(tierLevel);
		
		unlockIcon = new UIObject();
		unlockIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("lock"));
		unlockIcon.imageScale.setBaseValue(5f);
		add(unlockIcon);
		
		unlockText = new UIObject();
		add(unlockText);	
		
		// The lock and its stage text stay invisible until showResearchLock().
		unlockIcon.color.setOpacity(0);
		unlockText.color.setOpacity(0);
		
		equipButton = new TouchButton();
		equipButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_explore"));
		equipButton.imageScale.setBaseValue(Global.pixelScale);
		// Plays the book sound only on a real change, because equip() does nothing when this card
		// is already equipped.
		equipButton.setCallback(new GenericCallback(){
			@Override
			public void doCallback() {
				if (!isEquip)
				{
					MySound.play(MySound.book, 1f);
				}
				equip();
			}			
		});
				
		PrimativeText primativeText = new PrimativeText();
		primativeText.tf = Global.font;
		primativeText.textSize = 60;
		primativeText.color = Color.BLACK;
		primativeText.alignment = Paint.Align.CENTER;
		primativeText.setText("Equip");
		// allocateText returns the library's instance, and that returned object is the one drawn.
		primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
		equipLabel = new UIObject();
		equipLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(primativeText));
		content.add(equipButton);
		content.add(equipLabel);
		
		upgradeButton = new TouchButton();
		upgradeButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_explore"));
		upgradeButton.imageScale.setBaseValue(Global.pixelScale);
		upgradeButton.sound = MySound.click;
		content.add(upgradeButton);
		content.add(price);
	
		researchButton = new TouchButton();
		researchButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_travel"));
		researchButton.imageScale.setBaseValue(Global.pixelScale);
		researchButton.sound = MySound.click;
		// Order matters here: set(magicTemp) replaces info before the Tier pref is written, so the
		// saved tier is the new one. The button states are refreshed from the saved stageUnlocked,
		// and isEquip is cleared so that equip() re-equips the new tier.
		researchButton.setCallback(new GenericCallback(){
			@Override
			public void doCallback() {
				
				// Resets the saved level for this magic type to 1, under a key made of the type's
				// string form plus "Level".
				PixelHelper.setPrefInt(info.magicType+"Level", 1);
				MagicItemInfo magicTemp = GameInfo.getMagic(info.magicType, info.tierLevel+1);
				magicTemp.level = 1;
				set(magicTemp);

				int stageUnlocked = PixelHelper.getPrefInt("stageUnlocked", 0);
				Global.magicScreen.setButtonStates(stageUnlocked);

				PixelHelper.setPrefInt(info.magicType+"Tier", info.tierLevel);
				isEquip = false;
				equip();
				reposition();
			}			
		});

		content.add(researchButton);		
		
		researchTitle = new UIObject();
		add(researchTitle);
		
		set(newInfo);
	}
	
	public String getResearchString(int index)
	{
		String stageName = "";
		// Each group of five indexes maps to one stage name; for example, index 7 gives set 1 and
		// suffix 7%5+1 = 3, so "Mountain 3"; index 35 and above give "Unnamed".
		int set = index/5;

		if (set == 0)
		{
			stageName = "Forest ";
		}
		else if (set == 1)
		{
			stageName = "Mountain ";
		}
		else if (set == 2)
		{
			stageName = "Desert ";
		}
		else if (set == 3)
		{
			stageName = "Swamp ";
		}
		else if (set == 4)
		{
			stageName = "Plain ";
		}
		else if (set == 5)
		{
			stageName = "Castle ";
		}
		else if (set == 6)
		{
			stageName = "Dungeon ";
		}
		else
		{
			stageName = "Unnamed ";
		}

		stageName += ""+((index)%5 + 1);
		return stageName;
	}

	public void set(MagicItemInfo newInfo)
	{
		isMax = false;
		info = newInfo;
		// The equipped card shows the second icon variant.
		if (isEquip)
		{
			icon.setImage(newInfo.icon2);
		}
		else
		{
			icon.setImage(newInfo.icon);
		}
		// The scale is applied again after the image is swapped, so both icon variants draw at the
		// same scale.
		icon.imageScale.setBaseValue(1.2f * 4.0f);

		PrimativeText primativeText = new PrimativeText();
		primativeText.tf = Global.font;
		primativeText.textSize = 65;
		primativeText.color = Color.rgb(54, 99, 42);
		primativeText.alignment = Paint.Align.LEFT;
		
		primativeText.setText("Level "+newInfo.level);
		primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
		level.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(primativeText));

		primativeText = new PrimativeText();
		primativeText.tf = Global.font;
		primativeText.textSize = 65;
		primativeText.lineSpacing = 0;
		primativeText.color = Color.rgb(89, 98, 70);
		// A pooled temporary holds baseBenefit times level; for example, 5 and level 3 give
		// "5/lvl\n15/sec". It is freed once the text is built.
		MyLong myLong = MyLong.getTemp();
		myLong.set(newInfo.baseBenefit).mult(newInfo.level);
		
		
		// At level 0 only the per-level line is shown.
		if (newInfo.level == 0)
		{
			primativeText.setText(newInfo.baseBenefit+"/lvl");
		}
		else
		{
			primativeText.setText(newInfo.baseBenefit+"/lvl\n"+ myLong +"/sec");
		}
		myLong.free();
		
		primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
		// Alignment is set on the returned library object, after allocation.
		primativeText.alignment = Paint.Align.LEFT;
		benefit.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(primativeText));

		title.color.setOpacity(1);
		
		primativeText = new PrimativeText();
		primativeText.tf = Global.font;
		primativeText.textSize = 65;
		primativeText.color = Color.rgb(54, 99, 42);
		primativeText.setText(newInfo.title);
		primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
		primativeText.alignment = Paint.Align.LEFT;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(primativeText));
		
		if (newInfo.level >= GameInfo.MAX_MAGIC_LEVEL)
		{
			isMax = true;
		}

		primativeText = new PrimativeText();
		primativeText.tf = Global.font;
		primativeText.textSize = 60;
		primativeText.color = Color.BLACK;
		if (isMax)
		{
			primativeText.setText("MAX");
			primativeText.id = primativeText.toString()+"magic";
		}
		else
		{
			// The price is prefixed with the generic currency sign.
			primativeText.setText("\u00a4"+newInfo.price);
		}
		primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
		primativeText.alignment = Paint.Align.CENTER;
		price.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(primativeText));

		primativeText = new PrimativeText();
		primativeText.tf = Global.font;
		primativeText.textSize = 65;
		primativeText.color = Color.rgb(63, 63, 63);
		// Built even when stageToUnlockResearch is negative; showResearchLock() and
		// hideResearchLock() control whether it is visible.
		primativeText.setText(getResearchString(info.stageToUnlockResearch));
		primativeText.id = primativeText.getText();
		primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
		primativeText.alignment = Paint.Align.LEFT;

		unlockText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(primativeText));

		// The purchase logic comes from the info object, so each tier brings its own buy callback.
		upgradeButton.setCallback(newInfo.buyCallback);

		// At tier 0 no numeral is built, and the tierLevel object keeps whatever image it had
		// before.
		if (info.tierLevel > 0)
		{	
			primativeText = new PrimativeText();
			primativeText.tf = Global.font;
			primativeText.textSize = 65;
			primativeText.color = Color.rgb(250, 250, 250);
			primativeText.strokeWidth = 1;
			
			primativeText.setText(Global.roman(info.tierLevel));
			// Flame and Ice get their own colour and a type-suffixed id; other types keep the
			// near-white colour set above.
			if (info.magicType == MagicSpawner.MagicType.Flame)
			{
				primativeText.color = Color.rgb(232, 153, 70);
				primativeText.id = primativeText.getText() + "Flame";
			}				
			else if (info.magicType == MagicSpawner.MagicType.Ice)
			{
				primativeText.color = Color.rgb(197, 214, 237);
				primativeText.id = primativeText.getText() + "Ice";
			}
			
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			primativeText.alignment = Paint.Align.CENTER;

			tierLevel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(primativeText));
		}

		// A research row exists only for a non-negative stageToUnlockResearch; otherwise the
		// lines, title and button are hidden and the card height drops to 350.
		if (info.stageToUnlockResearch >= 0)
		{
			primativeText = new PrimativeText();
			primativeText.tf = Global.font;
			primativeText.textSize = 65;
			primativeText.color = Color.rgb(63, 63, 63);
			// Names the next tier, tierLevel+1, of this magic type.
			primativeText.setText("Research "+info.magicType.toString()+" "+Global.roman(info.tierLevel+1));
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			primativeText.alignment = Paint.Align.CENTER;

			researchTitle.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(primativeText));
			researchTitle.color.setOpacity(1);
		}
		else	
		{
			line.color.setOpacity(0);
			line2.color.setOpacity(0);
			researchTitle.color.setOpacity(0);
			researchButton.color.setOpacity(0);
			setHeight(350);
		}

		reposition();
	}
	
	public void reposition()
	{
		// Layout reads nearly every child, so nothing is done while price is still null.
		if (price != null)
		{	
			viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame * 56 / 64;

			setWidth((int)(viewHalfWidth * 2));

			// Puts the icon in the top-left corner: x is 1.4 icon half widths in from the left
			// edge, y is 1.8 icon half heights below the card's top; with a card half height of
			// 275, y = 275 - 1.8h.
			icon.setPosition(-viewHalfWidth + icon.getScaledHalfWidth()*1.4f,  getScaledHalfHeight()-icon.getScaledHalfHeight() * 1.8f);

			iconBG.setPosition(icon.position);
			
			// Puts the numeral at the lower right of the icon backing.
			tierLevel.setPosition(icon.position.X+iconBG.getScaledHalfWidth()*.55f, icon.position.Y-iconBG.getScaledHalfHeight()* .8f);
			
			divider.imageScale.setBaseValueX(viewHalfWidth*2/divider.getImage().getWidth());
			divider.imageScale.setBaseValueY(Global.pixelScale);			
			// Stretches the divider to the card's width and sits it on the card's bottom edge.
			divider.setPosition(0, -getScaledHalfHeight() + divider.getScaledHalfHeight());

			line.imageScale.setBaseValueX(viewHalfWidth*2/line.getImage().getWidth());
			line.imageScale.setBaseValueY(upgradeButton.getScaledHalfHeight()*.12f/line.getImage().getWidth());
			
			line2.imageScale.setBaseValueX(viewHalfWidth*2/line.getImage().getWidth());
			line2.imageScale.setBaseValueY(upgradeButton.getScaledHalfHeight()*.45f/line.getImage().getHeight());
			
			overlay.imageScale.setBaseValueX(viewHalfWidth*2/overlay.getImage().getWidth());
			overlay.imageScale.setBaseValueY(getScaledHeight()/overlay.getImage().getHeight());

			bg.imageScale.setBaseValueX(viewHalfWidth*2/bg.getImage().getWidth());
			bg.imageScale.setBaseValueY(getScaledHeight()/bg.getImage().getHeight());
			// The text column starts 1.4 icon half heights right of the icon centre; adding each
			// label's own half width left-aligns them, with title highest, level near the centre
			// and benefit below.
			title.setPosition(icon.position.X+icon.getScaledHalfHeight()*1.4f+title.getScaledHalfWidth(), icon.position.Y + title.getScaledHalfHeight());
			
			level.setPosition(icon.position.X+icon.getScaledHalfHeight()*1.4f+level.getScaledHalfWidth(), icon.position.Y + level.getScaledHalfHeight()*.25f);
			
			benefit.setPosition(icon.position.X+icon.getScaledHalfHeight()*1.4f+benefit.getScaledHalfWidth(), icon.position.Y - benefit.getHalfHeight() * .8f);
			// Only opacity and pressable state change here, so it can run before the buttons are
			// placed.
			syncEquipButton();
			// The upgrade button sits at the right edge, just below the icon centre; the equip
			// button goes above it.
			upgradeButton.setPosition(halfWidth-upgradeButton.getScaledHalfWidth()*.8f,  icon.position.Y-upgradeButton.getScaledHalfHeight()*.75f);

			price.setPosition(upgradeButton.position.X, upgradeButton.position.Y-price.getScaledHalfHeight()*0.35f);
			
			// Builds the research row from the bottom up: the button near the bottom edge, then
			// line above it, line2 under line, and the title under line2.
			researchButton.setPosition(0, -getScaledHalfHeight() + researchButton.getScaledHalfHeight()*1.2f);
			
			// Places the lock icon and stage text side by side around the card's centre, at the
			// research button's height.
			unlockIcon.setPosition(-unlockIcon.getScaledHalfWidth() - unlockText.getScaledHalfWidth() *.4f , researchButton.position.Y);
			unlockText.setPosition(unlockIcon.position.X+unlockIcon.getScaledHalfWidth()*1.3f+unlockText.getScaledHalfWidth(), researchButton.position.Y - unlockText.getHalfHeight()*.25f);
			
			line.setPosition(0, researchButton.position.Y + researchButton.getScaledHalfHeight() * 1.25f);
			line2.setPosition(0, line.position.Y-line.getScaledHalfHeight()-line2.getScaledHalfHeight());
			
			price.setPosition(upgradeButton.position.X, upgradeButton.position.Y-price.getScaledHalfHeight()*0.35f);
			
			equipButton.setPosition(halfWidth-equipButton.getScaledHalfWidth()*.8f,  icon.position.Y+equipButton.getScaledHalfHeight()*.7f);
			equipLabel.setPosition(equipButton.position.X, equipButton.position.Y-equipLabel.getScaledHalfHeight()*0.35f);
			


			researchTitle.setPosition(researchButton.position.X, line2.position.Y - line2.getScaledHalfHeight() * 0.75f );
		}
	}

	@Override
	public void onDown(InputEventPointer event) {
		super.onDown(event);

	}

	@Override
	public void resetTouch() {
		// Touch state and overlay are reset only while the card is pressable.
		if (isPressable)
		{
			super.resetTouch();
			overlay.color.setColor(0,0,0,0);
		}
	}

	@Override
	public void onUp(InputEventPointer event) {
		super.onUp(event);
		
	}
	
	public void hidePrice()
	{
		// Writes the alpha channel directly; this only hides them, and the upgrade button's
		// pressable state is unchanged.
		upgradeButton.color.color[3] = 0;		
		price.color.color[3] = 0;
	}
	
	public void showPrice()
	{
		upgradeButton.color.color[3] = 1;		
		price.color.color[3] = 1;
	}
	
	/**
	 * The price text is not changed here; set() shows "MAX" on its own when the level reaches the
	 * cap.
	 */
	public void setMax()
	{
		upgradeButton.isPressable = false;
		isMax = true;
	}
	
	public void syncEquipButton()
	{
		// A level-0 item changes nothing. An unlocked item shows its equip button at full opacity,
		// or half opacity once equipped, and loses its upgrade press at max level.
		if (info.level > 0) 
		{
			if (!isEquip)
			{
				equipButton.color.setOpacity(1);
				equipLabel.color.setOpacity(1);
			}
			else
			{
				equipButton.color.setOpacity(0.5f);
				equipLabel.color.setOpacity(1);
			}
			if (info.level >= GameInfo.MAX_MAGIC_LEVEL)
			{
				upgradeButton.isPressable = false;			
			}
		}
	}
	
	public void showResearchLock()
	{
		// -1 means the item has no research stage, so there is no lock to show.
		if (info.stageToUnlockResearch != -1)
		{
			unlockIcon.color.setOpacity(1);
			unlockText.color.setOpacity(1);
			
			//remove research button
			researchButton.isPressable = false;	
			researchButton.color.setOpacity(0);			
		}
	}
	
	public void hideResearchLock()
	{
		if (info.stageToUnlockResearch != -1)
		{
			unlockIcon.color.setOpacity(0);
			unlockText.color.setOpacity(0);
			
			//show research button
			researchButton.isPressable = true;	
			researchButton.color.setOpacity(1);	
			
			// Laid out again because the lock text width affects the unlock row's positions.
			reposition();
		}
	}
	
	
	/**
	 * Hides the card's text and buttons and makes the card itself unpressable.
	 */
	public void disable()
	{
		isPressable = false;
		equipButton.color.setOpacity(0);
		equipLabel.color.setOpacity(0);
		upgradeButton.color.setOpacity(0);
		price.color.setOpacity(0);
		title.color.setOpacity(0);
		level.color.setOpacity(0);
		benefit.color.setOpacity(0);		
		reposition();
	}
		
	public void enable()
	{
		overlay.color.setColor(0,0,0,0);
		isPressable = true;
		equipButton.color.setOpacity(1);
		equipLabel.color.setOpacity(1);
		upgradeButton.color.setOpacity(1);
		upgradeButton.isPressable = true;
		price.color.setOpacity(1);
		title.color.setOpacity(1);
		

		reposition();
	}
	
	/**
	 * The previous item's UI is unequipped before the global is replaced. Damage and magic setup
	 * run after the global points at this info. The index and the enum ordinal are saved as prefs,
	 * so saved values depend on the enum's order. Old bobble effects are cleared before new pooled
	 * ones are added, so repeats do not stack.
	 */
	public void equip()
	{
		if (!isEquip)
		{	
			icon.clearEffects();
			tierLevel.clearEffects();
			MagicItem lastMagic = null; 
			if (GameInfo.equippedMagic != null)
			{
				lastMagic = GameInfo.equippedMagic.ui;
			}
			if (lastMagic != null)
				lastMagic.unequip();
			GameInfo.equippedMagic = info;
			isEquip = true;
			enable();
			
			Player.calculateDamage();
			MagicSpawner.initMagic();
			
			PixelHelper.setPrefInt("EquippedSpellIndex", info.index);
			PixelHelper.setPrefInt("EquippedMagicType", info.magicType.ordinal());

			if (Global.magicScreen != null)
			{	
				Global.magicScreen.bobbleDamage();
			}
			
			icon.setImage(info.icon2);
			
			// Each icon gets its own pooled effect: 120 to finish, with a scale factor of 1.25.
			BobbleScaleEffect bobbleScale = ObjectRegistry.superPool.get(BobbleScaleEffect.class);
			bobbleScale.setTimeToFinish(120);
			bobbleScale.setScaleFactor(1.25f);
			icon.addEffect(bobbleScale);
			
			bobbleScale = ObjectRegistry.superPool.get(BobbleScaleEffect.class);
			bobbleScale.setTimeToFinish(120);
			bobbleScale.setScaleFactor(1.25f);
			tierLevel.addEffect(bobbleScale);
			
			syncEquipButton();		
		}
	}

}
