// Stand-in for the engine's 2D vector.
package com.wellelia.pixelengine.Utility;

public class Vector2
{
	public float X, Y;

	public Vector2()
	{
	}

	public void setVector(float x, float y)
	{
		X = x;
		Y = y;
	}

	public void setVector(Vector2 v)
	{
		X = v.X;
		Y = v.Y;
	}

	public void reset()
	{
		X = 0;
		Y = 0;
	}
}
