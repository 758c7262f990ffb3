/*
 * Horizontal bar 200 by 20 units. A fill child is scaled to a fraction of the width and kept flush
 * with the left edge, and an end marker at the right edge is shown only when the value exceeds 1.
 */
package com.wellelia.objects;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;

public class StatsBar extends DrawableObject
{

	private float percent;
	private UIObject hp;
	private UIObject end;

	public StatsBar()
	{
		setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		imageScale.setBaseValueX(200f/getImage().getWidth());
		imageScale.setBaseValueY(20f/getImage().getHeight());
		
		hp = new UIObject();
		hp.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		hp.color.setColor(1, 0, 0, 1);
		add(hp);

		end = new UIObject();
		end.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		end.color.setColor(1,0,0,0);
		end.imageScale.setBaseValueX(.05f);
		add(end);
		end.setPosition(halfWidth-end.getScaledHalfWidth(), 0);
		
	}

	@Override
	public void reset()
	{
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


	public void set(float percent)
	{
		this.percent = percent;
		
		if (this.percent>1)
		{
			end.color.setOpacity(1);
			hp.imageScale.setBaseValueX(1);
		}
		else
		{
			end.color.setOpacity(0);
			hp.imageScale.setBaseValueX(percent);
		}
		
		
		
		// After rescaling, the fill's centre moves to -halfWidth plus its own scaled half width,
		// keeping its left edge on the bar's; at 0.25 its X scale is 0.25.
		hp.setPosition(-halfWidth+hp.getScaledHalfWidth(),0);
		
	}

}
