// Stand-in for the engine's byte colour: a PixelColor built from 0..255 channels.
package com.wellelia.pixelengine.Graphics;

public class PixelColor4 extends PixelColor
{
	public PixelColor4()
	{
	}

	public PixelColor4(int r, int g, int b, int a)
	{
		setColorByte(r, g, b, a);
	}
}
