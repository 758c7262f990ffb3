/*
 * Renders one shop upgrade as a pressable wood-panel row: an icon on its backdrop, a level label,
 * a damage figure and a buy button image carrying the price or MAX. The constructor links the item
 * info back to this row, builds the layers and calls set. set rebuilds the level, damage and price
 * text from the info, installs the info's buy callback as the press action and calls reposition.
 * reposition lays everything out from the view width. A dark overlay shows presses and the
 * disabled state.
 */
package com.wellelia.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.UI.TouchButton;

public class ShopItem extends TouchButton
{
	/**
	 * Holds iconBG, icon, title, level, benefit, priceUI and price; bg, divider and overlay are
	 * added to the row directly.
	 */
	private UIObject content;
	public ShopItemInfo itemInfo;
	private UIObject icon;
	private UIObject level;
	private UIObject price;
	public boolean isMax = false;
	public boolean isEquip = false;
	private UIObject benefit;
	private UIObject overlay;
	private UIObject bg;
	private UIObject priceUI;
	private  UIObject title;
	private  UIObject divider;
	/**
	 * 7/8 of the view's half width, used as the row's half width; reposition refreshes it.
	 */
	private float viewHalfWidth;
	private UIObject iconBG;
	public ShopItem(ShopItemInfo info)
	{
		super();
		itemInfo = info;
		// Back-reference so code holding the info can reach this row.
		itemInfo.ui = this;
		content = new UIObject();
		viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame * 56f/64f;
		float height = 300;
		this.setHeight((int)(height));
		this.setWidth((int)(viewHalfWidth * 2f));
		bg = new UIObject();
		DrawableImage temp = ObjectRegistry.libraryDrawableImage.getNewImage("wood_bg");
		bg.setImage(temp);
		add(bg);
		icon = new UIObject();
		icon.setImage(info.icon);
		icon.imageScale.setBaseValue(4.8f);
		// The icon's left edge sits 40% of its half width in from the row's left edge, a little
		// off center vertically.
		icon.setPosition(-viewHalfWidth + icon.getScaledHalfWidth() * 1.4f, icon.getScaledHalfHeight() * 0.16f);
		iconBG = new UIObject();
		iconBG.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("iconbg"));
		iconBG.color.setColor(1f, 1f, 1f, 1f);
		iconBG.imageScale.setBaseValue(5.6f);
		iconBG.setPosition(icon.position);
		content.add(iconBG);
		content.add(icon);
		divider = new UIObject();
		temp = ObjectRegistry.libraryDrawableImage.getNewImage("wood_divider");
		divider.setImage(temp);
		add(divider);
		title = new UIObject();
		content.add(title);
		level = new UIObject();
		content.add(level);
		benefit = new UIObject();
		content.add(benefit);
		priceUI = new UIObject();
		temp = ObjectRegistry.libraryDrawableImage.getNewImage("buy_button");
		priceUI.setImage(temp);
		content.add(priceUI);
		price = new UIObject();
		content.add(price);
		add(content);
		this.sound = MySound.click;
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 65f;
		text.color = Color.rgb(63, 63, 63);
		text.setText(itemInfo.title);
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.LEFT;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		title.setPosition(-halfWidth + icon.getScaledHalfWidth() * 0.4f + title.getScaledHalfWidth(), this.getHalfHeight() * 0.47f);
		this.setHeight(300);
		overlay = new UIObject();
		temp = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		overlay.setImage(temp);
		overlay.color.setColor(1f, 1f, 1f, 0f);
		overlay.imageScale.setBaseValueX((viewHalfWidth*2f)/temp.getWidth());
		overlay.imageScale.setBaseValueY(getScaledHeight()/temp.getHeight());
		// Added after content; it starts clear and is darkened by presses and by disable.
		add(overlay);
		set(itemInfo);
	}
	public void setEquip(boolean isEquip)
	{
		this.isEquip = isEquip;
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 65f;
		text.color = Color.rgb(54, 99, 42);
		text.alignment = Paint.Align.LEFT;
		if(isEquip)
		{
			text.lineSpacing = 5f;
			text.setText("[Equipped]\nLevel " + itemInfo.level);
		}else 
		{
			text.setText("Level " + itemInfo.level);
		}
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		level.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		// Equipped rows show two lines, so the label uses a different vertical offset (0.15
		// instead of 0.68 of its half height); reposition repeats both placements.
		if(isEquip)
		{
			level.setPosition(icon.position.X + icon.getScaledHalfHeight() * 1.4f + level.getScaledHalfWidth(), level.getScaledHalfHeight() * 0.15f);
		}else 
		{
			level.setPosition(icon.position.X + icon.getScaledHalfHeight() * 1.4f + level.getScaledHalfWidth(), level.getScaledHalfHeight() * 0.68f);
		}
	}
	public void set(ShopItemInfo info)
	{
		// Reads itemInfo, not the argument, so the level label always follows the stored info.
		setEquip(isEquip);
		PrimativeText text = new PrimativeText();
		PrimativeText priceText = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 65f;
		text.color = Color.rgb(89, 98, 70);
		// A pooled temporary, freed right after its text is taken.
		MyLong temp = MyLong.getTemp();
		temp.set(info.baseBenefit);
		// Shows the benefit of the next level: level 0 (or below) shows baseBenefit, level 1
		// baseBenefit2, and level 2 and above baseBenefit3.
		if(info.level + 1 == 2)
		{
			temp.set(info.baseBenefit2);
		}else if(info.level + 1 >= 3)
		{
			temp.set(info.baseBenefit3);
		}
		text.setText(temp.toString() + " DMG");
		temp.free();
		// The title image built in the constructor is hidden on every set.
		title.color.setOpacity(0f);
		// Level 3 or more counts as maxed and the price becomes MAX; unlike setMax, this does not
		// clear isPressable.
		if(info.level >= 3)
		{
			isMax = true;
		}else 
		{
			isMax = false;
		}
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.LEFT;
		benefit.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		priceText = new PrimativeText();
		priceText.tf = Global.font;
		priceText.textSize = 75f;
		priceText.color = Color.rgb(255, 255, 255);
		if(isMax)
		{
			priceText.setText("MAX");
		}
		else 
		{
			priceText.setText("¤" + info.price);
		}
		priceText.id = priceText.getText() + "shopItem";
		priceText = ObjectRegistry.libraryPrimativeText.allocateText(priceText);
		priceText.alignment = Paint.Align.CENTER;
		this.price.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(priceText));
		// The press action is the info's buy callback, replaced on each set.
		this.setCallback(info.buyCallback);
		reposition();
	}
	public void reposition()
	{
		// Skips until the constructor has created the price layer, since every layer below is
		// used.
		if(price != null)
		{
			viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame * 56f/64f;
			this.setWidth((int)(viewHalfWidth * 2f));
			icon.setPosition(-viewHalfWidth + icon.getScaledHalfWidth() * 1.4f, icon.getScaledHalfHeight() * 0.16f);
			iconBG.setPosition(icon.position);
			divider.imageScale.setBaseValueX(viewHalfWidth*2f / divider.getImage().getWidth());
			divider.imageScale.setBaseValueY(Global.pixelScale);
			divider.setPosition(0, -getScaledHalfHeight() + divider.getScaledHalfHeight());
			// The buy button is two icon widths wide and one icon width tall, right-aligned with a
			// margin of 8% of its half width.
			priceUI.imageScale.setBaseValueX((icon.getScaledWidth()*2f) / priceUI.getImage().getWidth());
			priceUI.imageScale.setBaseValueY(icon.getScaledWidth() / priceUI.getImage().getHeight());
			priceUI.setPosition(halfWidth - priceUI.getScaledHalfWidth() * 1.08f, priceUI.getScaledHalfHeight() * 0.19f);
			overlay.imageScale.setBaseValueX(viewHalfWidth*2f / overlay.getImage().getWidth());
			overlay.imageScale.setBaseValueY(getScaledHeight() / overlay.getImage().getHeight());
			bg.imageScale.setBaseValueX(viewHalfWidth*2f / bg.getImage().getWidth());
			bg.imageScale.setBaseValueY(getScaledHeight() / bg.getImage().getHeight());
			if(isEquip)
			{
				level.setPosition(icon.position.X + icon.getScaledHalfHeight() * 1.4f + level.getScaledHalfWidth(), level.getScaledHalfHeight() * 0.15f);
			}else 
			{
				level.setPosition(icon.position.X + icon.getScaledHalfHeight() * 1.4f + level.getScaledHalfWidth(), level.getScaledHalfHeight() * 0.68f);
			}
			benefit.setPosition(icon.position.X + icon.getScaledHalfHeight() * 1.4f + benefit.getScaledHalfWidth(), -benefit.getHalfHeight() * 0.83f);
			// The price text is centered on the buy button and nudged by 15% of its own half
			// height.
			price.setPosition(priceUI.position.X, priceUI.position.Y - price.getScaledHalfHeight() * 0.15f);
		}
	}
	@Override 
	public void onDown(InputEventPointer pointer)
	{
		super.onDown(pointer);
		// Darkens the row while held; onUp and resetTouch clear it.
		overlay.color.setColor(0,0,0,0.4f);
	}
	public void resetTouch()
	{
		// Only pressable rows are reset, so a disabled row keeps its half-black overlay.
		if(isPressable)
		{
			super.resetTouch();
			overlay.color.setColor(0,0,0,0f);
		}
	}
	@Override
	public void onUp(InputEventPointer pointer) {
		super.onUp(pointer);
		overlay.color.setColor(0,0,0,0f);
	}
	public void hidePrice() {
		// Writes alpha (index 3) directly and leaves the RGB values unchanged.
		priceUI.color.color[3] = 0;
		price.color.color[3] = 0;
	}
	public void showPrice() 
	{
		priceUI.color.color[3] = 1;
		price.color.color[3] = 1;
	}
	/**
	 * Stops presses without touching the overlay or price text; the next set recomputes isMax from
	 * the level.
	 */
	public void setMax() {
		this.isPressable = false;
		this.isMax = true;
	}
	/**
	 * Half-black overlay plus no presses; enable undoes both.
	 */
	public void disable() {
		overlay.color.setColor(0,0,0,0.5f);
		isPressable = false;
	}
	public void enable() {
		overlay.color.setColor(0,0,0,0f);
		isPressable = true;
	}
}
