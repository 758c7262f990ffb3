// Stand-in for the engine's float colour: a PixelColor built from 0..1 channels.
package com.wellelia.pixelengine.Graphics;

public class PixelColor16 extends PixelColor
{
	public PixelColor16()
	{
	}

	public PixelColor16(float r, float g, float b, float a)
	{
		setColor(r, g, b, a);
	}

	/** Scales r, g and b. */
	public void mult(float f)
	{
		color[0] *= f;
		color[1] *= f;
		color[2] *= f;
	}
}
