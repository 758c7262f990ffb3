// Stand-in for the engine's scale pulse: base scale to scaleFactor times and back within mTimeToFinish.
// Scales by ratios, so overlapping pulses and a drop mid-way leave the base scale as it was.
package com.wellelia.pixelengine.Effects;

public class BobbleScaleEffect extends Effect_2
{
	private float scaleFactor = 1f;
	private float current = 1f;

	public void setScaleFactor(float factor)
	{
		scaleFactor = factor;
	}

	public void activate()
	{
		super.activate();
		current = 1f;
	}

	void apply(float percentage)
	{
		float wave = percentage >= 1f ? 0f : (float) Math.sin(Math.PI * percentage);
		scaleTo(1f + (scaleFactor - 1f) * wave);
	}

	void onDrop()
	{
		scaleTo(1f);
	}

	private void scaleTo(float factor)
	{
		if(current == 0f)
			return;
		mOwner.imageScale.setBaseValueX(mOwner.imageScale.getBaseX() / current * factor);
		mOwner.imageScale.setBaseValueY(mOwner.imageScale.getBaseY() / current * factor);
		current = factor;
	}

	public void reset()
	{
		super.reset();
		scaleFactor = 1f;
	}
}
