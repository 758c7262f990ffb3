// Stand-in for the engine's single image: one PrimativeImage (texture, text or quad).
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

public class DrawableImage extends Drawable
{
	DrawableImage(PrimativeImage image)
	{
		color = new PixelColor4();
		mImage = image;
	}

	public void update()
	{
	}

	public void setFlip(boolean horzFlip, boolean vertFlip)
	{
	}

	public void draw(RenderElement re)
	{
		mImage.draw(re, mCrop);
	}

	public void draw(RenderElement re, Canvas cv)
	{
		mImage.draw(re, cv);
	}
}
