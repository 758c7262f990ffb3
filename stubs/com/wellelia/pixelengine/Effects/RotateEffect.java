// Stand-in for the engine's rotation: owner rotation (degrees, read at start) to endRotation.
package com.wellelia.pixelengine.Effects;

public class RotateEffect extends Effect_2
{
	private float endRotation;
	private float startRotation;

	public void setEndRotation(float degrees)
	{
		endRotation = degrees;
	}

	void onStart()
	{
		startRotation = mOwner.rotation;
	}

	void apply(float percentage)
	{
		mOwner.rotation = startRotation + (endRotation - startRotation) * percentage;
	}

	public void reset()
	{
		super.reset();
		endRotation = 0f;
	}
}
