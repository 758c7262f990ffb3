/*
 * Draws one full-width, 300-high touch row with a wood background, an icon over a backdrop, a
 * title, a description and an optional action button. A translucent black overlay gives press and
 * disabled feedback. setup creates every child, sets the text through the three setters and
 * finishes with reposition. Each setter places its element once, and reposition recomputes all
 * sizes and positions from the current view width. Overlay alpha is 0.4 while pressed, 0.5 while
 * disabled and 0 otherwise, and resetTouch leaves the disabled shade in place.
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

public class MiscItem extends TouchButton {
	private UIObject bg;
	public UIObject icon;
	private UIObject iconBG;
	private UIObject title;
	private UIObject divider;
	private UIObject buttonUI;
	private UIObject actionUI;
	private UIObject overlay;
	private UIObject descriptionUI;
	/**
	 * setup sets this to the full halfViewWidthInGame, and reposition then narrows it to 56/64 of
	 * that value.
	 */
	private float viewHalfWidth;
	public boolean isOn = false;
	
	public MiscItem(String title, DrawableImage icon, String description, String action, boolean isOn)
	{
		setup(title, icon, description, action, isOn);
	}
	
	public MiscItem(String title, String icon, String description, String action, boolean isOn)
	{
		setup(title, ObjectRegistry.libraryDrawableImage.getNewImage(icon), description, action, isOn);
	}
	
	/**
	 * icon, iconBG and buttonUI must exist before setTitle, setAction and setDescription run,
	 * because those setters position text relative to them.
	 */
	private void setup(String title, DrawableImage icon, String description, String action, boolean isOn)
	{
		this.isOn = isOn;
		
		viewHalfWidth = ObjectRegistry.contextParameters.halfViewWidthInGame;
		setHeight(300);
		setWidth((int)(viewHalfWidth*2));

		bg = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage("wood_bg");
		bg.setImage(image);
		add(bg);
		
		this.icon = new UIObject();
		iconBG = new UIObject();
		iconBG.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("iconbg"));
		// The backdrop gets a plain white tint and a fixed scale of 5.6, whatever the icon image's
		// size.
		iconBG.color.setColor(1, 1, 1, 1);
		iconBG.imageScale.setBaseValue(5.6f);
		add(iconBG);
		add(this.icon);
		// This must come after iconBG is created, because setIcon also moves iconBG onto the icon.
		setIcon(icon);
		
		divider = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage("wood_divider");
		divider.setImage(image);
		add(divider);
		
		this.title = new UIObject();
		descriptionUI = new UIObject();
		add(descriptionUI);
		
		buttonUI = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage("buy_button2");
		buttonUI.setImage(image);
		add(buttonUI);
		actionUI = new UIObject();
		add(actionUI);
		
		
		overlay = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		overlay.setImage(image);
		overlay.color.setColor(0,0,0,0);
		// The first width is three view half-widths; reposition reduces it to two.
		overlay.imageScale.setBaseValueX((viewHalfWidth*3)/image.getWidth());
		overlay.imageScale.setBaseValueY(getScaledHeight()/image.getHeight());
		add(overlay);
		
		sound = MySound.click;
		
		setTitle(title);
		setAction(action);
		setDescription(description);
		
		reposition();
	}
	
	/**
	 * Scale is 128 divided by the image width, times 1.2; a 64-wide image gets 2.4. The icon is
	 * placed 1.4 scaled half-widths in from the left edge and a little above centre.
	 */
	public void setIcon(DrawableImage icon2)
	{
		icon.setImage(icon2);
		icon.imageScale.setBaseValue((128f/icon2.getWidth())*1.2f);
		icon.setPosition(-viewHalfWidth+(icon.getScaledHalfWidth()*1.4f),icon.getScaledHalfHeight() * 0.16f);
		iconBG.setPosition(icon.position);
	}

	public void setTitle(String title2)
	{
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 47;
		text.color = Color.rgb(255,255,255);
		text.setText(title2);
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.LEFT;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		// Left-aligned text placed just after the icon, in the upper part of the row (47% of the
		// half height).
		title.setPosition(-halfWidth + icon.getScaledHalfWidth()*.4f + title.getScaledHalfWidth(), getHalfHeight()*.47f);
	}
	
	public void setAction(String action)
	{
		// A null action hides both the label and the button image by setting their alpha (index 3)
		// to zero.
		if (action == null)
		{
			actionUI.color.color[3] = 0;
			buttonUI.color.color[3] = 0;
		}
		else
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 75;
			text.color = Color.rgb(255,255,255);
			text.setText(action);
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			text.alignment = Paint.Align.CENTER;
			actionUI.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			// The label is centred on the button and nudged down by 15% of its half height. During
			// setup the button has not been placed yet, so reposition sets this position again.
			actionUI.setPosition(buttonUI.position.X, buttonUI.position.Y-actionUI.getScaledHalfHeight()*.15f);
		}
	}
	
	public void setDescription(String description)
	{
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 65;
		text.color = Color.rgb(54,99,42);
		text.setText(description);
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.LEFT;
		descriptionUI.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		// The gap from the icon uses the icon's scaled half height, not its half width.
		descriptionUI.setPosition(icon.position.X+(icon.getScaledHalfHeight()*1.4f)+descriptionUI.getScaledHalfWidth(), -descriptionUI.getScaledHalfHeight()*.17f);
	}
	
	/**
	 * Returns early if setup has not yet created descriptionUI. The steps are ordered so that
	 * sizes come first, then the button and icon positions, then the text that depends on them.
	 */
	public void reposition()
	{		
		if (descriptionUI == null)
			return;
		
		// For example, a halfViewWidthInGame of 640 gives 560, so the row becomes 1120 wide.
		viewHalfWidth = (ObjectRegistry.contextParameters.halfViewWidthInGame*56)/64;
		setHeight(300);
		setWidth((int)(viewHalfWidth*2));
		

		divider.imageScale.setBaseValueX((viewHalfWidth*2)/divider.getImage().getWidth());
		divider.imageScale.setBaseValueY(Global.pixelScale);
		divider.setPosition(0, -getScaledHalfHeight()+divider.getScaledHalfHeight());
		bg.imageScale.setBaseValueX((viewHalfWidth*2)/bg.getImage().getWidth());
		bg.imageScale.setBaseValueY(getScaledHeight()/bg.getImage().getHeight());
		// The button is sized from the icon: twice the icon's scaled width across and one icon
		// width tall, then set against the right edge.
		buttonUI.imageScale.setBaseValueX((icon.getScaledWidth()*2)/buttonUI.getImage().getWidth());
		buttonUI.imageScale.setBaseValueY( (icon.getScaledWidth())/buttonUI.getImage().getHeight());
		buttonUI.setPosition(halfWidth - buttonUI.getScaledHalfWidth()*.7f, buttonUI.getScaledHalfHeight()*.19f);

		overlay.imageScale.setBaseValueX((viewHalfWidth*2)/overlay.getImage().getWidth());
		overlay.imageScale.setBaseValueY(getScaledHeight()/overlay.getImage().getHeight());

		icon.imageScale.setBaseValue((128f/icon.getImage().getWidth())*1.2f);
		icon.setPosition(-viewHalfWidth+(icon.getScaledHalfWidth()*1.4f),icon.getScaledHalfHeight() * 0.16f);
		iconBG.setPosition(icon.position);
		title.setPosition(-halfWidth + icon.getScaledHalfWidth()*.4f + title.getScaledHalfWidth(), getHalfHeight()*.47f);
		actionUI.setPosition(buttonUI.position.X, buttonUI.position.Y-actionUI.getScaledHalfHeight()*.15f);
		descriptionUI.setPosition(icon.position.X+(icon.getScaledHalfHeight()*1.4f)+descriptionUI.getScaledHalfWidth(), -descriptionUI.getScaledHalfHeight()*.17f);
	}

	@Override
	public void onDown(InputEventPointer pointer) {
		super.onDown(pointer);
		overlay.color.setColor(0,0,0,.4f);
	}
	
	@Override
	public void resetTouch() {
		// When the item is not pressable, the call is skipped entirely, so the 0.5 shade set by
		// disable is not cleared.
		if (isPressable)
		{
			super.resetTouch();
			overlay.color.setColor(0,0,0,0);
		}
	}
	
	@Override
	public void onUp(InputEventPointer pointer) {
		super.onUp(pointer);
		overlay.color.setColor(0,0,0,0);
	}
	
	/**
	 * Shades the row and stops it being pressable until enable is called.
	 */
	public void disable()
	{
		overlay.color.setColor(0,0,0,.5f);
		isPressable = false;
	}
	
	public void enable()
	{
		overlay.color.setColor(0,0,0,0);
		isPressable = true;
	}
}
