/*
 * A horizontal bar: a white background scaled to 200 by 20 with a red child fill, which set()
 * resizes and anchors to the bar's left edge.
 */
package com.wellelia.objects;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;

public class LifeBar extends DrawableObject {

	private UIObject hp;
	public LifeBar()
	{
		super();
		
		setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		imageScale.setBaseValueX(200f/getImage().getWidth());
		imageScale.setBaseValueY(20f/getImage().getHeight());
	
		hp = new UIObject();
		hp.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		
		hp.color.setColor(1f,0f,0f,1f);
		
		this.add(hp);
	}
	
	/**
	 * Restores the fill to scale 1, centered.
	 */
	@Override
	public void reset() {
		super.reset();
		hp.imageScale.setBaseValueX(1);
		hp.setPosition(0, 0);
	}
	
	public void setBarColor(int r, int g, int b, int a)
	{
		hp.color.setColorByte(r, g, b, a);
	}
	
	public void setBGColor(int r, int g, int b, int a)
	{
		color.setColorByte(r, g, b, a);
	}
	
	/**
	 * Scales the fill's width by percent, then offsets it by its own half width so it grows
	 * rightward from the bar's left edge.
	 */
	public void set(float percent)
	{
		hp.imageScale.setBaseValueX(percent);
		hp.setPosition(-halfWidth + hp.getScaledHalfWidth(), 0);
	}
}
