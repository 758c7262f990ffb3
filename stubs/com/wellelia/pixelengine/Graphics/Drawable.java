// Stand-in for the engine's image base: a sized picture that records itself when drawn.
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.BaseObject;

public abstract class Drawable extends BaseObject
{
	public PixelColor color;
	protected PrimativeImage mImage;
	protected int[] mCrop = new int[4];

	public void setCrop(int x, int y, int w, int h)
	{
		mCrop[0] = x;
		mCrop[1] = y;
		mCrop[2] = w;
		mCrop[3] = h;
	}

	/** Width in pixels of the image, at least 1. */
	public int getWidth()
	{
		if(mImage == null)
			return 1;
		mImage.refresh();
		return Math.max(1, mImage.width);
	}

	public int getHeight()
	{
		if(mImage == null)
			return 1;
		mImage.refresh();
		return Math.max(1, mImage.height);
	}

	public abstract void update();

	public abstract void setFlip(boolean horzFlip, boolean vertFlip);

	public abstract void draw(RenderElement re);

	public abstract void draw(RenderElement re, Canvas cv);
}
