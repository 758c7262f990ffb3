// Stand-in for the engine's fade: owner alpha (read when the fade starts, after the wait) to endOpacity.
package com.wellelia.pixelengine.Effects;

public class FadeEffect extends Effect_2
{
	private float endOpacity;
	private float startOpacity;

	public void setEndOpacity(float opacity)
	{
		endOpacity = opacity;
	}

	void onStart()
	{
		startOpacity = mOwner.color.color[3];
	}

	void apply(float percentage)
	{
		mOwner.color.setOpacity(startOpacity + (endOpacity - startOpacity) * percentage);
	}

	public void reset()
	{
		super.reset();
		endOpacity = 0f;
	}
}
