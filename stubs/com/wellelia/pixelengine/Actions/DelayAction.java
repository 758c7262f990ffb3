// Stand-in for the engine's delayed action: after mTimeToFinish of game time, runs the added action's
// update() each frame until that action deactivates, then finishes.
package com.wellelia.pixelengine.Actions;

import com.wellelia.pixelengine.Utility.TimeSystem;

public class DelayAction extends Action
{
	private Action action;
	private long elapsed;

	public void addAction(Action action)
	{
		this.action = action;
	}

	public void activate()
	{
		super.activate();
		elapsed = 0;
		if(action != null)
			action.activate();
	}

	public void update()
	{
		elapsed += TimeSystem.ElapsedTime;
		if(elapsed < mTimeToFinish)
			return;
		if(action != null && action.isActive())
			action.update();
		if(action == null || !action.isActive())
			deactivate();
	}
}
