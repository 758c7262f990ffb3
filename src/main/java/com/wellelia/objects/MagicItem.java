/*
 * Builds one shop row for a magic spell: a wood-backed card with icon, title, level, benefit text,
 * tier numeral, price, and equip and upgrade buttons. The row links itself back to its
 * MagicItemInfo through itemInfo.ui. set rebuilds the texts from the info and then calls
 * reposition, which lays everything out from the current view width. disable and enable switch a
 * locked state that darkens the card, shows a lock icon with unlock text and moves the content up
 * by 30. equip makes this item the single GameInfo.equippedMagic, unequipping the previous row,
 * recomputing damage and spell spawning, and saving the choice as a preference.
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

public class MagicItem extends TouchButton 
{
	/**
	 * Roman-numeral tier badge at the icon's lower right; it only gets an image when
	 * itemInfo.tierLevel is above 0.
	 */
	private UIObject tierLevel;
	/**
	 * 56/64 of the in-game half view width; for example, a half width of 640 gives 560, so the
	 * card is 1120 wide.
	 */
	private float viewHalfWidth;
	private MagicItemInfo itemInfo;
	private UIObject icon, bg, divider, title, level, benefit, price;
	/**
	 * Full-card quad that is fully transparent in normal use and becomes half-opaque black in
	 * disable.
	 */
	private UIObject overlay;
	/**
	 * Set by set when the level reaches MAX_MAGIC_LEVEL, or by setMax.
	 */
	private boolean isMax = false;
	/**
	 * True only between equip and unequip, that is, while this row's info is
	 * GameInfo.equippedMagic.
	 */
	public boolean isEquip;
	/**
	 * Set by disable and cleared by enable; reposition reads it to offset content by 30.
	 */
	private boolean isLocked = false;
	private UIObject unlockText;
	private UIObject unlockIcon;
	private TouchButton upgradeButton;
	private TouchButton equipButton;
	private UIObject equipLabel;
	private UIObject iconBG;
	/**
	 * Holds the elements that move together when locked; bg, divider, overlay and the lock
	 * elements are added to the row directly and stay in place.
	 */
	private UIObject content = new UIObject();
	
	public MagicItem(MagicItemInfo itemInfo)
	{
		this.itemInfo = itemInfo;
		// The back-link lets equip reach the previously equipped row through
		// GameInfo.equippedMagic.ui.
		itemInfo.ui = this;
		
		viewHalfWidth = (ObjectRegistry.contextParameters.halfViewWidthInGame * 56 / 64);
		
		setHeight(360);
		setWidth((int)(viewHalfWidth*2));
		
		bg = new UIObject();
		DrawableImage image;
		image = ObjectRegistry.libraryDrawableImage.getNewImage("wood_bg");
		bg.setImage(image);
		add(bg);
		
		icon = new UIObject();
		icon.setImage(itemInfo.icon);
		icon.imageScale.setBaseValue(4.8f);
		icon.setPosition(-viewHalfWidth + icon.getScaledHalfWidth() * 1.4f, icon.getScaledHalfHeight() * 0.16f);
		
		iconBG = new UIObject();
		iconBG.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("iconbg2"));
		iconBG.color.setColor(1, 1, 1, 1);
		iconBG.imageScale.setBaseValue(5.6f);
		iconBG.setPosition(icon.position);
		content.add(iconBG);
		content.add(icon);
		
		divider = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage("wood_divider");
		divider.setImage(image);
		add(divider);

		title = new UIObject();
		content.add(title);

		level = new UIObject();
		content.add(level);
		

		benefit = new UIObject();
		content.add(benefit);
		
		
		price = new UIObject();

		add(content);

		sound = MySound.click;
		

		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 65;
		text.color = Color.rgb(63, 63, 63);

		text.setText(itemInfo.title);
		// allocateText returns the instance to use, so alignment is set on that returned object
		// rather than the local one.
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.LEFT;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		
		// This is an interim placement; reposition, reached through set at the end of the
		// constructor, overwrites it.
		title.setPosition(-halfWidth + icon.getScaledHalfWidth() * 0.4f + title.getScaledHalfWidth(), (getHalfHeight() * 0.47f));
		
		overlay = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		overlay.setImage(image);
		overlay.color.setColor(1f, 1f, 1f, 0f);
		// Stretches the quad to the full card width and height.
		overlay.imageScale.setBaseValueX((viewHalfWidth*2) / image.getWidth());
		overlay.imageScale.setBaseValueY(getScaledHeight() / image.getHeight());
		add(overlay);

		tierLevel = new UIObject();
		content.add(tierLevel);
		
		unlockIcon = new UIObject();
	
		unlockIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("lock"));
		unlockIcon.imageScale.setBaseValue(5.0f);
		add(unlockIcon);
		
		unlockText = new UIObject();
		
		// Must come after unlockText is created, because setLockMessage does nothing while
		// unlockText is null.
		setLockMessage();
		
		add(unlockText);
		
		// The lock icon and text stay invisible until disable shows them.
		unlockIcon.color.setOpacity(0);
		unlockText.color.setOpacity(0);
		
		equipButton = new TouchButton();
		equipButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_explore"));
		equipButton.imageScale.setBaseValue(Global.pixelScale);
		equipButton.setCallback(new GenericCallback() {
			@Override
			public void doCallback() 
			{ 
				// The book sound plays only on a real change, because equip does nothing when this
				// row is already equipped.
				if(isEquip == false)
					MySound.play(MySound.book, 1.0f);
				equip();
			}
		});

		PrimativeText text2 = new PrimativeText();
		text2.tf = Global.font;
		text2.textSize = 60;
		text2.color = Color.BLACK;
		text2.alignment = Paint.Align.CENTER;
		text2.setText("Equip");
		
		text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
		
		equipLabel = new UIObject();
		equipLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text2));

		content.add(equipButton);
		content.add(equipLabel);
		
		upgradeButton = new TouchButton();
		upgradeButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_explore"));
		upgradeButton.imageScale.setBaseValue(Global.pixelScale);
		upgradeButton.sound = MySound.click;
		// The purchase action comes from the item info; whether this button can be pressed is
		// later changed by reposition, setMax, disable and enable.
		upgradeButton.setCallback(itemInfo.buyCallback);

		content.add(upgradeButton);
		content.add(price);

		set(itemInfo);
	}
	
	public void setLockMessage()
	{
		if (unlockText != null)
		{
			// Five unlock levels per scene; for example, level 12 gives stage 2, and the label
			// number is 12%5+1 = 3.
			int stage = itemInfo.magicUnlockLevel/5;		

			String unlockString = "Portal";
			
			// later map tiers count their stages from their own offset
			if (itemInfo.magicUnlockLevel >= 35 && GameInfo.mapTier > 0)
				stage = (itemInfo.magicUnlockLevel-35 - 20*(GameInfo.mapTier-1))/5;
			// For example, level 60 on mapTier 2 gives (60-35-20)/5 = 1, so the label is
			// scenes[1].title plus " 1". A stage outside the scenes array keeps the "Portal"
			// fallback.
			if (GameInfo.scenes.length>stage && stage >= 0)
			{
				unlockString = GameInfo.scenes[stage].title;
				unlockString = unlockString + " " + ((itemInfo.magicUnlockLevel%5) + 1);	
			}
			
			PrimativeText text; 
			text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 65;
			text.color = Color.rgb(180, 180, 180);
			text.setText(unlockString);
			text.id = "ShopItem" + text.getText();
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			text.alignment = Paint.Align.LEFT;
			unlockText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		}
	}
	
	public void set(MagicItemInfo itemInfo)
	{
		// Cleared first so the check below recomputes it from the current level.
		isMax = false;

		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 65;
		text.color = Color.rgb(54, 99, 42);
		text.alignment = Paint.Align.LEFT;
		text.setText("Level " + itemInfo.level);
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		level.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		
		PrimativeText benefitText = new PrimativeText();
		benefitText.tf = Global.font;
		benefitText.textSize = 65;
		benefitText.lineSpacing = 0;
		benefitText.color = Color.rgb(89, 98, 70);
		
		// The pooled temp value is freed right after the string is built, so it must not be used
		// after that. For example, baseBenefit 5 at level 3 gives "5/lvl" and "15/sec".
		MyLong temp = MyLong.getTemp();
		
		temp.set(itemInfo.baseBenefit).mult(itemInfo.level);
		
		// At level 0 there is no running total, so only the per-level rate is shown.
		if (itemInfo.level == 0)
			benefitText.setText(itemInfo.baseBenefit + "/lvl");
		else
			benefitText.setText(itemInfo.baseBenefit + "/lvl\n"+ temp +"/sec");
		
		temp.free();
		
		benefitText = ObjectRegistry.libraryPrimativeText.allocateText(benefitText);
		benefitText.alignment = Paint.Align.LEFT;
		benefit.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(benefitText));
		
		title.color.setOpacity(1f);

		text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 65;
		text.color = Color.rgb(54, 99, 42);
		text.setText(itemInfo.title);
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.LEFT;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		
		if (itemInfo.level >= GameInfo.MAX_MAGIC_LEVEL)
			isMax = true;

		benefitText = new PrimativeText();
		benefitText.tf = Global.font;
		benefitText.textSize = 60;
		benefitText.color = Color.BLACK;
		
		if (isMax)
		{
			benefitText.setText("MAX");
			benefitText.id = benefitText.toString()+ "magic";
		}
		else
		{
			// Below the maximum, the price label shows itemInfo.price; at the maximum it shows MAX
			// instead.
			benefitText.setText("¤" + itemInfo.price);
		}
		
		benefitText = ObjectRegistry.libraryPrimativeText.allocateText(benefitText);
		benefitText.alignment = Paint.Align.CENTER;
		price.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(benefitText));


		// At tier 0 the badge image is left as it was.
		if (itemInfo.tierLevel > 0)
		{
			text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 65;
			text.color = Color.rgb(250, 250, 250);
			text.strokeWidth = 1;
			text.setText(Global.roman(itemInfo.tierLevel));
			
			// Flame and Ice get their own colours and ids; any other type keeps the white text.
			if (itemInfo.magicType == MagicSpawner.MagicType.Flame)
			{
				text.color = Color.rgb(232, 153, 70);
				text.id = text.getText() + "Flame";
			}
			else if (itemInfo.magicType == MagicSpawner.MagicType.Ice)
			{
				text.color = Color.rgb(197, 214, 237);
				text.id = text.getText() + "Ice";
			}

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			text.alignment = Paint.Align.CENTER;

			tierLevel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		}
		
		reposition();
	}
	
	public void reposition()
	{
		// Returns early while price is still null, since the layout below positions price.
		if (price == null)
			return;
		
		// Recomputed on every call so the card follows changes to the view width.
		viewHalfWidth = (ObjectRegistry.contextParameters.halfViewWidthInGame * 56 / 64);
		
		setWidth((int)(viewHalfWidth*2));
		
		icon.setPosition(-viewHalfWidth + icon.getScaledHalfWidth() * 1.4f, icon.getScaledHalfHeight() * 0.16f);
		iconBG.setPosition(icon.position);
		
		tierLevel.setPosition(icon.position.X + iconBG.getScaledHalfWidth() * 0.55f,  icon.position.Y - iconBG.getScaledHalfHeight() * 0.8f);
		
		
		
		// The divider is stretched to the full card width and sits flush with the bottom edge.
		divider.imageScale.setBaseValueX((viewHalfWidth*2) / divider.getImage().getWidth());
		divider.imageScale.setBaseValueY(Global.pixelScale);
		divider.setPosition(0, -getScaledHalfHeight() + divider.getScaledHalfHeight());
		
		equipButton.setPosition(halfWidth - equipButton.getScaledHalfWidth() * 0.8f, equipButton.getScaledHalfHeight() * 0.95f);
		
		
		overlay.imageScale.setBaseValueX((viewHalfWidth*2) / overlay.getImage().getWidth());
		overlay.imageScale.setBaseValueY(getScaledHeight() / overlay.getImage().getHeight());
		
		bg.imageScale.setBaseValueX((viewHalfWidth*2) / bg.getImage().getWidth());
		bg.imageScale.setBaseValueY(getScaledHeight() / bg.getImage().getHeight());
	
		// Title, level and benefit share a left column that starts 1.4 icon half-heights to the
		// right of the icon's centre.
		title.setPosition(icon.position.X + icon.getScaledHalfHeight() * 1.4f + title.getScaledHalfWidth(), icon.position.Y + title.getScaledHalfHeight());
		level.setPosition(icon.position.X + icon.getScaledHalfHeight() * 1.4f + level.getScaledHalfWidth(), icon.position.Y + level.getScaledHalfHeight() * 0.25f);
		benefit.setPosition(icon.position.X + icon.getScaledHalfHeight() * 1.4f + benefit.getScaledHalfWidth(), icon.position.Y - benefit.getHalfHeight() * 0.8f);

		// Places the lock icon and its text as a centred pair below the middle of the card.
		unlockIcon.setPosition(-unlockIcon.getScaledHalfWidth()-unlockText.getScaledHalfWidth()*0.4f, -unlockIcon.getScaledHalfHeight()*2.3f);
	
		unlockText.setPosition(unlockIcon.position.X + unlockIcon.getScaledHalfWidth() * 1.3f + unlockText.getScaledHalfWidth(), -unlockText.getHalfHeight() * 1.7f);
		

		if (isLocked)
			content.setPosition(0, 30);
		else
			content.setPosition(0, 0);
		
		// Rows with a level show the equip button, dimmed to 0.5 while equipped; the upgrade
		// button then sits in the lower half. Level 0 puts the upgrade button near the vertical
		// middle and leaves the equip button's opacity unchanged.
		if (itemInfo.level > 0)
		{
			if (isEquip == false)
			{
				equipButton.color.setOpacity(1f);
				equipLabel.color.setOpacity(1f);
			}
			else
			{
				equipButton.color.setOpacity(0.5f);
				equipLabel.color.setOpacity(1f);
			}

			// This only ever switches pressability off; enable switches it back on before calling
			// here, so a maxed item ends up unpressable again.
			if (itemInfo.level >= GameInfo.MAX_MAGIC_LEVEL)
				upgradeButton.isPressable = false;
			
			upgradeButton.setPosition(halfWidth - upgradeButton.getScaledHalfWidth() * 0.8f, -upgradeButton.getScaledHalfHeight() * 0.65f);
			price.setPosition(upgradeButton.position.X, upgradeButton.position.Y - price.getScaledHalfHeight() * 0.35f);
		}
		else
		{
			upgradeButton.setPosition(halfWidth - upgradeButton.getScaledHalfWidth() * 0.8f, (upgradeButton.getScaledHalfHeight() * 0.19f));
			price.setPosition(upgradeButton.position.X, upgradeButton.position.Y - price.getScaledHalfHeight() * 0.35f);
		}
		
		// Repeats the price placement for both branches, using the final upgrade button position.
		price.setPosition(upgradeButton.position.X, upgradeButton.position.Y - price.getScaledHalfHeight() * 0.35f);
		
		equipLabel.setPosition(equipButton.position.X, equipButton.position.Y - equipLabel.getScaledHalfHeight() * 0.35f);		
	
	}
	
	@Override
	public void onDown(InputEventPointer pointer)
	{
		super.onDown(pointer);
	}
	
	@Override
	public void resetTouch()
	{
		// Only clears the overlay while the row is pressable, so a disabled row keeps its dark
		// overlay.
		if (isPressable)
		{
			super.resetTouch();		
			
			overlay.color.setColor(0,0,0,0);
		}
	}
	
	@Override
	public void onUp(InputEventPointer pointer)
	{
		super.onUp(pointer);
	}
	
	public void hidePrice() 
	{ 
		// Writes the alpha channel directly, hiding the button and price without changing their
		// colour.
		upgradeButton.color.color[3] = 0f;
		price.color.color[3] = 0f;
	}
	public void showPrice() 
	{ 
		upgradeButton.color.color[3] = 1f;
		price.color.color[3] = 1f;
	}
	
	/**
	 * Does not rebuild the price text; the MAX label only appears after set runs.
	 */
	public void setMax()
	{
		upgradeButton.isPressable = false;
		isMax = true;
	}
	
	/**
	 * isLocked is set before reposition so the content shifts up by 30. The upgrade button is then
	 * moved to the middle position and made unpressable, overriding what reposition did.
	 */
	public void disable()
	{
		overlay.color.setColor(0,0,0,0.5f);
		isPressable = false;
		isLocked = true;
		
		unlockIcon.color.setOpacity(1f);
		unlockText.color.setOpacity(1f);
		
		equipButton.color.setOpacity(0);
		equipLabel.color.setOpacity(0);
		
		reposition();
		
		upgradeButton.isPressable = false;
		upgradeButton.setPosition(halfWidth - upgradeButton.getScaledHalfWidth() * 0.8f, (upgradeButton.getScaledHalfHeight() * 0.19f));
		price.setPosition(upgradeButton.position.X, upgradeButton.position.Y - price.getScaledHalfHeight() * 0.35f);
		
	}

	/**
	 * Hides the equip button first; reposition then shows it again for items above level 0.
	 */
	public void enable()
	{
		
		overlay.color.setColor(0,0,0,0);
		isPressable = true;
		isLocked = false;
		
		content.setPosition(0, 0);
		
		unlockIcon.color.setOpacity(0f);
		unlockText.color.setOpacity(0f);
		
		equipButton.color.setOpacity(0);
		equipLabel.color.setOpacity(0);
		upgradeButton.color.setOpacity(1);
		upgradeButton.isPressable = true;
		
		reposition();
	}
	
	/**
	 * Order matters here. The previous row is unequipped while GameInfo.equippedMagic still points
	 * to it. isEquip is set before enable so that reposition dims this row's equip button. Damage
	 * and magic are recomputed only after the new info is stored.
	 */
	public void equip()
	{
		if (isEquip == false)
		{
		
			// Clearing old effects first stops repeated equips from stacking bobble effects.
			icon.clearEffects();
			tierLevel.clearEffects();
			
			if (GameInfo.equippedMagic != null)
				GameInfo.equippedMagic.ui.unequip();
			
			GameInfo.equippedMagic = itemInfo;
			
			isEquip = true; 
			
			enable();
			
			Player.calculateDamage();
			MagicSpawner.initMagic();
			
			// Stores the item index so the equipped spell can be found again from preferences.
			PixelHelper.setPrefInt("EquippedSpellIndex", itemInfo.index);
			
			if (Global.magicScreen != null)
				Global.magicScreen.bobbleDamage();
			
	
			iconBG.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("iconbg4"));
			// Swaps in the icon named with a "1" suffix while equipped; unequip restores
			// itemInfo.icon.
			icon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(itemInfo.iconName+"1"));
			// Pooled effects: each bobbles to 1.25 scale and finishes after 120 time units, one
			// for the icon and one for the tier badge.
			BobbleScaleEffect b = ObjectRegistry.superPool.get(BobbleScaleEffect.class);
			b.setTimeToFinish(120);
			b.setScaleFactor(1.25f);
			icon.addEffect(b);
			
			
			b = ObjectRegistry.superPool.get(BobbleScaleEffect.class);
			b.setTimeToFinish(120);
			b.setScaleFactor(1.25f);
			tierLevel.addEffect(b);
		}
	}
	
	/**
	 * Leaves GameInfo.equippedMagic untouched; equip replaces it right after calling this on the
	 * previous row.
	 */
	public void unequip()
	{
		isEquip = false;
	
		iconBG.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("iconbg2"));
	
		icon.setImage(itemInfo.icon);
		
		enable();
	}
}
