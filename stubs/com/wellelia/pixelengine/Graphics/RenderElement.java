// Stand-in for the engine's draw parameters handed to Drawable.draw: centre, scale, alpha, space.
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.Utility.Vector3;

public class RenderElement
{
	public Vector3 position = new Vector3();
	public float scaleX = 1, scaleY = 1, alpha = 1;
	public boolean screenSpace;
}
