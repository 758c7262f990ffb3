// Stand-in for the engine's animation library: a new DrawableAnimation over the named textures.
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.ObjectRegistry;

public class LibraryAnimation
{
	public DrawableAnimation getAnimation(String... frames)
	{
		PrimativeImage[] images = new PrimativeImage[frames.length];
		for(int i = 0; i < frames.length; i++)
			images[i] = ObjectRegistry.libraryPrimative.allocateTexture(frames[i]);
		return new DrawableAnimation(images);
	}
}
