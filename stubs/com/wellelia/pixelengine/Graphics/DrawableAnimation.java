// Stand-in for the engine's frame animation: the frame advances every 150 ms of game time, looping.
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.Utility.TimeSystem;

public class DrawableAnimation extends Drawable
{
	static final long FRAME_MS = 150;

	private final PrimativeImage[] mFrames;
	private int mIndex;
	private long mTime;
	private boolean mPaused;

	DrawableAnimation(PrimativeImage[] frames)
	{
		color = new PixelColor4();
		mFrames = frames;
		mImage = frames[0];
	}

	public int getIndex()
	{
		return mIndex;
	}

	public void pause()
	{
		mPaused = true;
	}

	public void update()
	{
		if(mPaused)
			return;
		mTime += TimeSystem.ElapsedTime;
		while(mTime >= FRAME_MS)
		{
			mTime -= FRAME_MS;
			mIndex = (mIndex + 1) % mFrames.length;
		}
		mImage = mFrames[mIndex];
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
