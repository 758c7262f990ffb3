// Stand-in for the engine's image library: every call makes a new DrawableImage (never shared).
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.ObjectRegistry;

public class LibraryDrawableImage
{
	public DrawableImage getNewImage(String texture)
	{
		return new DrawableImage(ObjectRegistry.libraryPrimative.allocateTexture(texture));
	}

	public DrawableImage getNewImage(PrimativeText text)
	{
		return new DrawableImage(new PrimativeImage(text));
	}

	public DrawableImage getNewImage(PrimativeQuad quad)
	{
		return new DrawableImage(quad);
	}

	public DrawableImage getNewImageWithQuad(String texture)
	{
		return getNewImage(texture);
	}

	public DrawableImage getNewImageWithQuad(PrimativeText text)
	{
		return getNewImage(text);
	}

	public DrawableImage getRecyclableImage(String texture)
	{
		return getNewImage(texture);
	}

	public DrawableImage getRecyclableImage(PrimativeText text)
	{
		return getNewImage(text);
	}
}
