// Stand-in for the engine's per-axis scale: a base value plus an additional offset; effective = base + additional.
package com.wellelia.pixelengine.Utility;

public class ObjScale
{
	private float baseX = 1f, baseY = 1f;
	private float additionalX, additionalY;

	public void setBaseValue(float value)
	{
		baseX = value;
		baseY = value;
	}

	public void setBaseValueX(float value)
	{
		baseX = value;
	}

	public void setBaseValueY(float value)
	{
		baseY = value;
	}

	/** The uniform (X) base. */
	public float getBase()
	{
		return baseX;
	}

	public float getBaseX()
	{
		return baseX;
	}

	public float getBaseY()
	{
		return baseY;
	}

	public void setAdditionalValueX(float value)
	{
		additionalX = value;
	}

	public void setAdditionalValueY(float value)
	{
		additionalY = value;
	}

	/** Effective X scale, for the engine's drawing and sizes. */
	public float getX()
	{
		return baseX + additionalX;
	}

	/** Effective Y scale, for the engine's drawing and sizes. */
	public float getY()
	{
		return baseY + additionalY;
	}
}
