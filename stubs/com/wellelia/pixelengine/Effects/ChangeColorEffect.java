// Stand-in for the engine's colour change: owner rgba (read at start) to a target colour.
package com.wellelia.pixelengine.Effects;

public class ChangeColorEffect extends Effect_2
{
	private final float[] target = { 1f, 1f, 1f, 1f };
	private final float[] start = new float[4];

	/** Target colour, channels 0..255. */
	public void setColorByte(int r, int g, int b, int a)
	{
		target[0] = r / 255f;
		target[1] = g / 255f;
		target[2] = b / 255f;
		target[3] = a / 255f;
	}

	void onStart()
	{
		System.arraycopy(mOwner.color.color, 0, start, 0, 4);
	}

	void apply(float percentage)
	{
		float[] color = mOwner.color.color;
		for(int i = 0; i < 4; i++)
			color[i] = start[i] + (target[i] - start[i]) * percentage;
	}

	public void reset()
	{
		super.reset();
		target[0] = target[1] = target[2] = target[3] = 1f;
	}
}
