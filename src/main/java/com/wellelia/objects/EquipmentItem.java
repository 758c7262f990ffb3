/*
 * A touchable row in the armor screen's inventory list that shows one EquipmentInfo: icon,
 * rarity-colored name, one or two columns of stats, value, and hidden Equip and Sell buttons. The
 * constructor builds the child objects once, set() fills them from an EquipmentInfo, and
 * reposition() then lays them out. Tapping an unequipped row toggles its selection, which shows
 * the buttons and asks the armor screen to compare gear; tapping an equipped row calls the
 * screen's setButtons(). Equip and sell both hand the row back to the armor screen and recycle it.
 * Press feedback comes from a transparent overlay that darkens while touched.
 */
package com.wellelia.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.UI.TouchButton;

public class EquipmentItem extends TouchButton {
	public EquipmentInfo info;
	public boolean isEquipped;
	public UIObject icon;
	public UIObject iconBG;
	private UIObject bg;
	private UIObject divider;
	private UIObject title;
	private UIObject stats;
	private UIObject stats2;
	private UIObject gold;
	private UIObject overlay;
	public boolean isSet;
	private TouchButton equipButton;
	private TouchButton sellButton;
	private UIObject equipLabel;
	private UIObject sellLabel;
	private boolean selected;
	private float viewHalfWidth;
	
	/**
	 * Each rarity table holds six colors and is indexed by (int)info.rarity, so rarity values must
	 * lie in 0..5. In this file set() reads only rarityColorsDark, for the title.
	 */
	public static PixelColor16[] rarityColorsLight = new PixelColor16[] { new PixelColor16(1f, 1f, 1f, 1f), new PixelColor16(0.26666668f, 0.3254902f, 0.78431374f, 1f), new PixelColor16(0.10980392f, 0.85882354f, 0f, 1f), new PixelColor16(0.76862746f, 0.09411765f, 0.8117647f, 1f), new PixelColor16(1f, 0.6901961f, 0.050980393f, 1f), new PixelColor16(0.3529412f, 0.26666668f, 0.8627451f, 1f) };
	public static PixelColor16[] rarityColorsDark = new PixelColor16[] { new PixelColor16(0.9f, 0.9f, 0.9f, 1f), new PixelColor16(0.10980392f, 0.16862746f, 0.627451f, 1f), new PixelColor16(0.078431375f, 0.5882353f, 0f, 1f), new PixelColor16(0.48235294f, 0.07450981f, 0.5058824f, 1f), new PixelColor16(0.84313726f, 0.53333336f, 0.039215688f, 1f), new PixelColor16(0.32941177f, 0.24313726f, 0.8392157f, 1f) };
	public static PixelColor16[] rarityColorsDialog = new PixelColor16[] { new PixelColor16(0.5f, 0.5f, 0.5f, 1f), new PixelColor16(0.10980392f, 0.16862746f, 0.627451f, 1f), new PixelColor16(0.078431375f, 0.5882353f, 0f, 1f), new PixelColor16(0.48235294f, 0.07450981f, 0.5058824f, 1f), new PixelColor16(0.84313726f, 0.53333336f, 0.039215688f, 1f), new PixelColor16(0.32941177f, 0.24313726f, 0.8392157f, 1f) };
	
	public EquipmentItem() {
		super();
		// Children stay attached through recycle(), so a pooled row can be filled again by set()
		// without rebuilding its tree.
		keepChildrenOnRecycle = true;
		bg = new UIObject();
		DrawableImage di = ObjectRegistry.libraryDrawableImage.getNewImage("wood_bg");
		bg.setImage(di);
		bg.color.setColor(Color.rgb(180, 180, 180));
		add(bg);
		
		icon = new UIObject();
		icon.imageScale.setBaseValue(4.8f);
		
		iconBG = new UIObject();
		iconBG.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("iconbg3"));
		iconBG.color.setColor(1f, 1f, 1f, 1f);
		iconBG.imageScale.setBaseValue(5.6f);
		iconBG.setPosition(icon.position);
		
		add(iconBG);
		add(icon);

		divider = new UIObject();
		di = ObjectRegistry.libraryDrawableImage.getNewImage("wood_divider");
		divider.setImage(di);
		add(divider);
		title = new UIObject();
		add(title);
		stats = new UIObject();
		add(stats);
		stats2 = new UIObject();
		add(stats2);
		gold = new UIObject();
		add(gold);

		overlay = new UIObject();
		// A plain quad starting at alpha 0; reposition() stretches it over the whole row and the
		// touch handlers switch it between clear and 40% black.
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		overlay.setImage(image);
		overlay.color.setColor(1f, 1f, 1f, 0f);
		add(overlay);
		
		equipButton = new TouchButton();
		equipButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_explore"));
		equipButton.imageScale.setBaseValue(Global.pixelScale);
		// The button's own sound is assigned in set(), not here.
		equipButton.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				equip();
			}
		});
		add(equipButton);
		
		sellButton = new TouchButton();
		sellButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_explore"));
		sellButton.imageScale.setBaseValue(Global.pixelScale);
		// No tap sound, because this tap only opens a confirmation dialog; the coin sound plays in
		// sell() once the player confirms.
		sellButton.sound = null;
		sellButton.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				// "No" only dismisses the dialog, while "Yes" sells first and then dismisses it.
				Global.notifyDialog.alert("Sell equipment?", "No", "Yes", Global.notifyDialog.dismissCB, 
						new GenericCallback() {
								public void doCallback() {
									sell();
									Global.notifyDialog.dismissCB.doCallback();
						        }
				});
			}
		});
		add(sellButton);
		
		equipLabel = new UIObject();
		sellLabel = new UIObject();
		
		add(equipLabel);
		add(sellLabel);
		
		// An equipped row never becomes selected; it just asks the armor screen to refresh its
		// buttons.
		this.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				if (isEquipped) {
					Global.armorScreen.setButtons();
				}
				else {
					if (selected) {
						deselect();
					}
					else {
						select();
					}
				}
				
			};
		});
	}
	
	/**
	 * Requires a non-null info with non-null name, statsString, statsString2 and imageString. It
	 * ends with reposition(), whose row height depends on info.numBuffs.
	 */
	public void set(EquipmentInfo info) {

		this.info = info;
		this.sound = MySound.click;
	
		equipButton.sound = MySound.equip2;
		
		PrimativeText pt = new PrimativeText();
		pt.tf = Global.font;
		pt.textSize = 65;
		pt.color = Color.rgb(63, 63, 63);
		pt.setText("Equip");
		pt.id = pt.getText() + "equipment";
		// The object that allocateText returns replaces the local one, so alignment is set on that
		// returned instance, the one getNewImage receives.
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		
		pt.alignment = Paint.Align.CENTER;
		equipLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt));
		
		PrimativeText pt3 = new PrimativeText();
		pt3.tf = Global.font;
		pt3.textSize = 65;
		pt3.color = Color.rgb(63, 63, 63);
		pt3.setText("Sell");
		pt3.id = pt3.getText() + "equipment";
		pt3 = ObjectRegistry.libraryPrimativeText.allocateText(pt3);
		
		pt3.alignment = Paint.Align.CENTER;
		sellLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt3));
		
		icon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(info.imageString));
		
		PrimativeText pt2 = new PrimativeText();
		pt2.tf = Global.font;
		pt2.textSize = 65;
		
		pt2.color = Color.rgb(255, 255, 255);
		pt2.setText(info.name);
		pt2.id = pt2.getText() + "itemTitle";
		pt2 = ObjectRegistry.libraryPrimativeText.allocateText(pt2);
		
		pt2.alignment = Paint.Align.CENTER;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt2));
		title.color.setColor(rarityColorsDark[(int)info.rarity]);
		
		// A non-empty statsString2 gives two stat blocks with tight negative line spacing.
		// Otherwise statsString alone gets wider spacing and stats2 receives no new image.
		if (info.statsString2.length() > 0)
		{
			PrimativeText pt5 = new PrimativeText();
			pt5.tf = Global.font;
			pt5.textSize = 55 ;
			pt5.lineSpacing = -6f;
			pt5.color = Color.rgb(255, 255, 255);
			pt5.setText(info.statsString);
			
			pt5 = ObjectRegistry.libraryPrimativeText.allocateText(pt5);
			pt5.alignment = Paint.Align.LEFT;
			stats.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt5));
			stats.color.setColor(Color.rgb(150,100,100));
			
			PrimativeText pt6 = new PrimativeText();
			pt6.tf = Global.font;
			pt6.textSize = 55 ;
			pt6.lineSpacing = -8f; 
			pt6.color = Color.rgb(255, 255, 255);
			pt6.setText(info.statsString2);

			pt6 = ObjectRegistry.libraryPrimativeText.allocateText(pt6);
			pt6.alignment = Paint.Align.LEFT;
			stats2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt6));
			stats2.color.setColor(Color.rgb(140, 140, 160));
		}
		else
		{
			PrimativeText pt5 = new PrimativeText();
			pt5.tf = Global.font;
			pt5.textSize = 55 ;
			pt5.lineSpacing = 10f;
			pt5.color = Color.rgb(255, 255, 255);
			pt5.setText(info.statsString);
			
			pt5 = ObjectRegistry.libraryPrimativeText.allocateText(pt5);
			pt5.alignment = Paint.Align.LEFT;
			stats.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt5));
			stats.color.setColor(Color.rgb(150,100,100));
			
		}
		
		PrimativeText pt4 = new PrimativeText();
		pt4.tf = Global.font;
		pt4.textSize = 65;
		pt4.color = Color.rgb(255, 255, 255);
		// Prefixed with the generic currency sign, U+00A4.
		pt4.setText("\u00A4" + info.value);
		pt4.id = pt4.getText() + "equipment";
		pt4 = ObjectRegistry.libraryPrimativeText.allocateText(pt4);
		
		pt4.alignment = Paint.Align.CENTER;
		gold.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(pt4));
		gold.color.setColor(Color.rgb(255, 255, 255));
		
		reposition();
	}
	
	/**
	 * Only runs once the overlay exists. Its order matters: the height must be set before anything
	 * uses the scaled half height, iconBG is placed before icon and the stats that copy or offset
	 * from it, and icon is placed before gold.
	 */
	public void reposition() {
		if (overlay != null) {
			// For example, a half view width of 640 gives 560, so the row is 1120 wide.
			viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame * 56/64f;
			
			setWidth((int)(viewHalfWidth * 2));
			// At least 350 tall, growing 45 per buff: 3 buffs give 335, which becomes 350, and 4
			// give 380.
			setHeight(Math.max(350, info.numBuffs * 45 + 200));
			
			// Left edge with a margin of 0.15 of the icon background's half width, near the top of
			// the row.
			iconBG.setPosition(-viewHalfWidth + iconBG.getScaledHalfWidth() * 1.15f, getScaledHalfHeight() - iconBG.getScaledHalfHeight() * 1.75f);
			
			icon.setPosition(iconBG.position);
			
			divider.imageScale.setBaseValueX(viewHalfWidth * 2/divider.getImage().getWidth());
			divider.imageScale.setBaseValueY(Global.pixelScale);
			// Sits flush against the bottom edge of the row.
			divider.setPosition(0, -getScaledHalfHeight() + divider.getScaledHalfHeight());
			
			overlay.imageScale.setBaseValueX(viewHalfWidth * 2/overlay.getImage().getWidth());
			overlay.imageScale.setBaseValueY(getScaledHeight()/overlay.getImage().getHeight());
			
			bg.imageScale.setBaseValueX(viewHalfWidth * 2/bg.getImage().getWidth());
			bg.imageScale.setBaseValueY(getScaledHeight()/bg.getImage().getHeight());
			
			title.setPosition(0, getScaledHalfHeight() - title.getScaledHalfHeight() * .8f);
			
			gold.setPosition(icon.position.X, icon.position.Y - icon.getScaledHalfHeight() - gold.getScaledHalfHeight());
			// Top-aligns the stats block with the icon background's top edge.
			float statsY = iconBG.position.Y + iconBG.getScaledHalfHeight() - stats.getScaledHalfHeight() * 0.94f;
			
			stats.setPosition(iconBG.position.X + iconBG.getScaledHalfHeight() * 1.25f + stats.getScaledHalfWidth(), statsY);
			// The horizontal offset from the icon uses half height, not half width. The second
			// column sits below the overlay's center by 0.55 of its half height.
			stats2.setPosition(iconBG.position.X + iconBG.getScaledHalfHeight() * 1.25f + stats2.getScaledHalfWidth(), overlay.position.Y - overlay.getScaledHalfHeight() * 0.55f);
			
			// Right edge, just above the vertical center, with the sell button 1.5 button half
			// heights lower. Each label is nudged down a quarter of its own half height.
			equipButton.setPosition(viewHalfWidth - equipButton.getScaledHalfWidth() * .75f, equipButton.getScaledHalfHeight() * 0.8f);
			equipLabel.setPosition(equipButton.position.X, equipButton.position.Y - equipLabel.getScaledHalfHeight() * 0.25f);
			
			sellButton.setPosition(equipButton.position.X, equipButton.position.Y - sellButton.getScaledHalfHeight() * 1.5f);
			sellLabel.setPosition(sellButton.position.X, sellButton.position.Y - sellLabel.getScaledHalfHeight() * 0.25f);

		}
	}
	
	/**
	 * Hides the buttons by opacity only and resets the background tint. Unequipped rows then have
	 * the armor screen refresh its buttons.
	 */
	public void deselect() {
		selected = false;
		equipButton.color.setOpacity(0f);
		equipLabel.color.setOpacity(0f);
		
		sellButton.color.setOpacity(0f);
		sellLabel.color.setOpacity(0f);
		
		bg.color.setColor(1f,1f,1f,1f);
		if (!isEquipped) {
			Global.armorScreen.setButtons();
		}
	}
	
	/**
	 * Clears every other selection first, so at most one row shows its buttons at a time.
	 */
	private void select() {
		if (isEquipped) {
			return;
		}
		if (Global.armorScreen != null) {
			Global.armorScreen.deselectAll();
		}
		
		bg.color.setColor(1f,0.8f,0.8f,1f);
		selected = true;
		equipButton.color.setOpacity(1f);
		equipLabel.color.setOpacity(1f);
		
		sellButton.color.setOpacity(1f);
		sellLabel.color.setOpacity(1f);
		
		// Asks the armor screen to compare against the equipped item of the same type.
		Global.armorScreen.showCompareEquip(info.type);
		
	}
	
	/**
	 * Credits the value, then removes the row from the armor screen. The info is recycled because
	 * nothing else receives it, and info is set to null before the row itself is recycled.
	 */
	private void sell() {
		Global.addMoney(info.value);
		MySound.play(MySound.coin, 1);
		Global.armorScreen.removeItem(this);
		
		Global.charScreen.equipButton.clearEffects();
		Global.charScreen.equipButton.color.setOpacity(1f);

		info.recycle();
		info = null;
		
		this.recycle();
	}
	
	/**
	 * Unlike sell(), info is not recycled, since the same object was just handed to
	 * Player.equipArmor.
	 */
	private void equip() {
		Player.equipArmor(info);
		Global.armorScreen.removeItem(this);
		info = null;
		
		this.recycle();
	}
	
	/**
	 * isEquipped is set before deselect() so that deselect() skips its setButtons() call.
	 */
	public void setEquippedUI() {
		isEquipped = true;
		
		deselect();
		equipButton.color.setOpacity(0f);
		equipLabel.color.setOpacity(0f);
		
		sellButton.color.setOpacity(0f);
		sellLabel.color.setOpacity(0f);
		
		this.setPosition(0, 0);
	}
	
	/**
	 * With isEquipped false, deselect() here also makes the armor screen refresh its buttons.
	 */
	public void setInventoryUI() {
		isEquipped = false;
		
		deselect();
	}
	
	@Override
	public void onDown(InputEventPointer e)
	{
		super.onDown(e);
		
		// Darkens the row while the pointer is down; onUp and resetTouch clear it again.
		overlay.color.setColor(0f, 0f, 0f, 0.4f);
	}
	
	@Override
	public void resetTouch() {
		// Does nothing while the row is not pressable, so the overlay keeps its current tint.
		if (isPressable) {
			super.resetTouch();
			
			overlay.color.setColor(0f, 0f, 0f, 0.0f);
		}
	}
	
	@Override
	public void onUp(InputEventPointer e)
	{
		super.onUp(e);
		
		overlay.color.setColor(0f, 0f, 0f, 0.0f);
	}

	/**
	 * Clears only the info reference and isSet; child images are left in place.
	 */
	@Override
	public void reset() {
		this.info = null;
		this.isSet = false;
	}
	
	/**
	 * Releases the images of the stats, second stats and value texts, which set() creates fresh
	 * for each item.
	 */
	@Override
	public void recycle() {
		super.recycle();
		stats.recycleImage();
		stats2.recycleImage();
		gold.recycleImage();
	}
}
