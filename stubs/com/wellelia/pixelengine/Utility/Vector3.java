// Stand-in for the engine's 3D vector (positions; Z unused by the game).
package com.wellelia.pixelengine.Utility;

public class Vector3
{
	public float X, Y, Z;

	public Vector3()
	{
	}

	public void setVector(float x, float y, float z)
	{
		X = x;
		Y = y;
		Z = z;
	}

	public void setVector(Vector3 v)
	{
		X = v.X;
		Y = v.Y;
		Z = v.Z;
	}

	public void reset()
	{
		X = 0;
		Y = 0;
		Z = 0;
	}
}
