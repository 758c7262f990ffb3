// Stand-in for the engine's plain quad: a 1x1 image the owner tints and scales.
package com.wellelia.pixelengine.Graphics;

public class PrimativeQuad extends PrimativeImage
{
	public PrimativeQuad(Object any)
	{
		super("quad", 1, 1);
	}
}
