// Stand-in for the engine's timed effect on a DrawableObject: optional wait, then percentage over
// mTimeToFinish; on completion final state -> callback once -> deactivate() -> owner released.
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.TimeSystem;

public class Effect_2 extends Affect
{
	protected DrawableObject mOwner;
	protected GenericCallback callback;
	/** On deactivation the owner is removed from its parent and recycled. */
	public boolean removeOnDeactivate;

	/** The manager whose list holds this effect (null when in none). */
	EffectManager mManager;
	private long mWaitTime;
	private long mWaited;
	private long mElapsed;
	private boolean mStarted;
	private boolean mFired;
	private int mRun;

	public Effect_2()
	{
		mTimeToFinish = 500;
	}

	public void setOwner(DrawableObject owner)
	{
		mOwner = owner;
	}

	/** Used by PhysicsSystem. */
	public DrawableObject getOwner()
	{
		return mOwner;
	}

	public void setCallback(GenericCallback callback)
	{
		this.callback = callback;
	}

	/** Delay before the effect starts (its start values are read after it). */
	public void setWaitTime(long ms)
	{
		mWaitTime = ms;
	}

	/** Elapsed share of the current run, 0..1. */
	public float getPercentage()
	{
		if(mTimeToFinish <= 0)
			return 1f;
		return Math.min(1f, Math.max(0f, mElapsed / (float) mTimeToFinish));
	}

	public void activate()
	{
		super.activate();
		mRun++;
		mWaited = 0;
		mElapsed = 0;
		mStarted = false;
		mFired = false;
	}

	public void update()
	{
		if(!mIsActive || mOwner == null)
			return;
		long dt = TimeSystem.ElapsedTime;
		if(mWaited < mWaitTime)
		{
			mWaited += dt;
			if(mWaited < mWaitTime)
				return;
			dt = mWaited - mWaitTime;
		}
		if(!mStarted)
		{
			mStarted = true;
			onStart();
		}
		mElapsed += dt;
		if(mElapsed < mTimeToFinish)
		{
			apply(getPercentage());
			return;
		}
		apply(1f);
		if(restart())
		{
			mElapsed = mTimeToFinish > 0 ? Math.min(mElapsed - mTimeToFinish, mTimeToFinish - 1) : 0;
			return;
		}
		complete();
	}

	/** Fires the callback once, then deactivates, unless the callback already dropped or re-added this effect. */
	void complete()
	{
		int run = mRun;
		if(!mFired)
		{
			mFired = true;
			if(callback != null)
				callback.doCallback();
		}
		if(mIsActive && run == mRun)
			deactivate();
	}

	public void deactivate()
	{
		super.deactivate();
		DrawableObject owner = mOwner;
		mOwner = null;
		if(removeOnDeactivate && owner != null)
		{
			owner.removeFromParent();
			owner.recycle();
		}
	}

	public void reset()
	{
		super.reset();
		mTimeToFinish = 500;
		mWaitTime = 0;
		callback = null;
		removeOnDeactivate = false;
	}

	/** Engine hook: the effect starts (after the wait); read start values here. */
	void onStart()
	{
	}

	/** Engine hook: show the state at this percentage. */
	void apply(float percentage)
	{
	}

	/** Engine hook: a run ended; true to run again (replays, further jumps). */
	boolean restart()
	{
		return false;
	}

	/** Engine hook: dropped by the manager without deactivate(); undo temporary offsets. */
	void onDrop()
	{
	}
}
