// Stand-in for the engine's delayed code: run() once after mTimeToFinish of game time.
package com.wellelia.pixelengine.Actions;

import com.wellelia.pixelengine.Utility.TimeSystem;

public abstract class DelayCode extends Action
{
	private long elapsed;

	public abstract void run();

	public void activate()
	{
		super.activate();
		elapsed = 0;
	}

	public void update()
	{
		elapsed += TimeSystem.ElapsedTime;
		if(elapsed < mTimeToFinish)
			return;
		deactivate();
		run();
	}
}
