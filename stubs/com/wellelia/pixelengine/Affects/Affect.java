// Stand-in for the engine's base of effects and actions: active flag, duration and duplicate policy.
package com.wellelia.pixelengine.Affects;

import com.wellelia.pixelengine.BaseObject;

public class Affect extends BaseObject
{
	/**
	 * Duplicate policy when the owner already runs an active effect of the same class:
	 * Multiple (and the default 0) = run alongside it, Return = ignore the new one.
	 */
	public static final int Multiple = 1, Return = 2;

	public int onDuplicateType;
	public boolean mIsActive;
	/** Duration in ms. */
	public long mTimeToFinish;

	public void setTimeToFinish(long ms)
	{
		mTimeToFinish = ms;
	}

	public void update()
	{
	}

	public void activate()
	{
		mIsActive = true;
	}

	public void deactivate()
	{
		mIsActive = false;
	}

	public boolean isActive()
	{
		return mIsActive;
	}

	/** Restores defaults; keeps onDuplicateType, which subclasses set once in their constructor. */
	public void reset()
	{
	}
}
