// Stand-in for the engine's scale: base scale (read at start) to endSize, keeping the X:Y ratio.
package com.wellelia.pixelengine.Effects;

public class ScaleEffect extends Effect_2
{
	private float endSize = 1f;
	private float startX, startY, endX, endY;

	public void setEndSize(float size)
	{
		endSize = size;
	}

	void onStart()
	{
		startX = mOwner.imageScale.getBaseX();
		startY = mOwner.imageScale.getBaseY();
		float base = mOwner.imageScale.getBase();
		endX = base != 0f ? startX * endSize / base : endSize;
		endY = base != 0f ? startY * endSize / base : endSize;
	}

	void apply(float percentage)
	{
		mOwner.imageScale.setBaseValueX(startX + (endX - startX) * percentage);
		mOwner.imageScale.setBaseValueY(startY + (endY - startY) * percentage);
	}

	public void reset()
	{
		super.reset();
		endSize = 1f;
	}
}
