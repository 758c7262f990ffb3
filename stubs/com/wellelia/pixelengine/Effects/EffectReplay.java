// Stand-in for the engine's repeating effect: after each run the percentage restarts from 0 (activate() is not re-run).
package com.wellelia.pixelengine.Effects;

public class EffectReplay extends Effect_2
{
	private int mNumReplay;
	private int mReplayed;

	/** Extra runs after the first; -1 = forever. */
	public void setNumReplay(int count)
	{
		mNumReplay = count;
	}

	public void activate()
	{
		super.activate();
		mReplayed = 0;
	}

	boolean restart()
	{
		if(mNumReplay >= 0 && mReplayed >= mNumReplay)
			return false;
		mReplayed++;
		return true;
	}

	public void reset()
	{
		super.reset();
		mNumReplay = 0;
	}
}
