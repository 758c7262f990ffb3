/*
 * Draws a horizontal bar: the object's own white image is the background, scaled to 200 by 20. A
 * red child is the fill, a second child briefly marks the part that changed, and an optional frame
 * child goes on top. set clamps the value, resizes the fill from the left edge and flashes the
 * difference as a fading strip, while reset returns the fill to full.
 */
package com.wellelia.objects;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;

public class ProgressBar extends DrawableObject {
	private UIObject hp;
	private UIObject addition;
	private UIObject frame;
	/**
	 * True only when setFrameImg got a non-empty name; set then insets the fill's left edge to fit
	 * inside the frame.
	 */
	private boolean isFrameSet;
	private float percent;
	/**
	 * Subtracted from the fill's scale in set, so the bar shows percent minus buffer while the
	 * stored percent stays the clamped value.
	 */
	public float buffer = 0f;
	public boolean showLoss = false;
	public boolean showGain = false;
	public ProgressBar()
	{
		setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		imageScale.setBaseValueX(200f / getImage().getWidth());
		imageScale.setBaseValueY(20f / getImage().getHeight());
		hp = new UIObject();
		hp.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		hp.color.setColor(1f, 0f, 0f, 1f);
		add(hp);
		addition = new UIObject();
		addition.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		addition.color.setColor(.1f, .1f, .1f, 0f);
		add(addition);
		frame = new UIObject();
		add(frame);
	}
	public void setFrameImg(String imgName)
	{
		if(imgName.length() > 0)
		{
			isFrameSet = true;
		}
		else 
		{
			isFrameSet = false;
		}
		frame.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(imgName));
		frame.imageScale.setBaseValueX((float)getWidth() / frame.getWidth());
		frame.imageScale.setBaseValueY((float)getHeight() / frame.getHeight());
	}
	public void reset()
	{
		super.reset();
		hp.imageScale.setBaseValueX(1);
		hp.setPosition(0, 0);
		addition.imageScale.setBaseValueX(0);
		addition.color.setOpacity(0);
		percent = 1;
	}
	public void setBarColor(int r, int g, int b, int a)
	{
		hp.color.setColorByte(r, g, b, a);
	}
	public void setBGColor(int r, int g, int b, int a)
	{
		color.setColorByte(r, g, b, a);
	}
	public void set(float percent)
	{
		FadeEffect temp;
		// Clamps to 0..1, so set(1.4) stores 1 and set(-0.2) stores 0.
		float newPercent = Math.min(Math.max(percent,0f),1f);
		if(this.percent != newPercent)
		{
				// Drops any fade still running on the reused strip so an earlier flash does not
				// keep acting on it.
				addition.clearEffects();

				if(this.percent < newPercent)
				{
					addition.imageScale.setBaseValueX(newPercent - this.percent);
					// Gain: the strip's left edge starts at the fill's right edge and it is tinted
					// with the background color; going from 0.5 to 0.8 gives a strip 0.3 wide.
					addition.setPosition(hp.position.X - -hp.getScaledHalfWidth() + addition.getScaledHalfWidth(), hp.position.Y);
					addition.color.setColor(color);
				}
				else
				{
					addition.imageScale.setBaseValueX(this.percent - newPercent);
					// Loss: the strip's right edge meets the right end of the old fill, since hp
					// is only resized below; going from 0.8 to 0.5 gives a strip 0.3 wide in the
					// fill color darkened by 0.3 per channel.
					addition.setPosition(hp.position.X + hp.getScaledHalfWidth() - addition.getScaledHalfWidth(), hp.position.Y);
					addition.color.setColor(hp.color.color[0]-0.3f, hp.color.color[1]-0.3f, hp.color.color[2]-0.3f,1f);
				}
				
				temp = ObjectRegistry.superPool.get(FadeEffect.class);
				temp.setEndOpacity(0);
				temp.setWaitTime(100);
				temp.setTimeToFinish(200);
				addition.addEffect(temp);
		}
		this.percent = newPercent;
		hp.imageScale.setBaseValueX(newPercent-buffer);
		if(isFrameSet)
		{
			hp.setPosition(-halfWidth*0.958f + hp.getScaledHalfWidth(), 0);
		}
		else 
		{
			hp.setPosition(-halfWidth + hp.getScaledHalfWidth(), 0);
		}
	}
}
