// Stand-in for the engine's colour: r,g,b,a as floats 0..1 (alpha is what hides an object).
package com.wellelia.pixelengine.Graphics;

import android.graphics.Color;

public class PixelColor
{
	public float[] color = {1, 1, 1, 1};

	public void setOpacity(float a)
	{
		color[3] = a;
	}

	public void setColor(float r, float g, float b, float a)
	{
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	/** Packed ARGB, alpha included. */
	public void setColor(int argb)
	{
		setColorByte(Color.red(argb), Color.green(argb), Color.blue(argb), Color.alpha(argb));
	}

	public void setColor(PixelColor c)
	{
		System.arraycopy(c.color, 0, color, 0, 4);
	}

	public void setColorByte(int r, int g, int b, int a)
	{
		setColor(r / 255f, g / 255f, b / 255f, a / 255f);
	}

	public int getColorInt()
	{
		return Color.argb(toByte(color[3]), toByte(color[0]), toByte(color[1]), toByte(color[2]));
	}

	private static int toByte(float c)
	{
		return Math.max(0, Math.min(255, Math.round(c * 255)));
	}
}
