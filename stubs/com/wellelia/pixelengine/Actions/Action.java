// Stand-in for the engine's action: game code run by the action manager each frame until it deactivates.
package com.wellelia.pixelengine.Actions;

import com.wellelia.pixelengine.Affects.Affect;

public class Action extends Affect
{
	public void update()
	{
	}

	public void activate()
	{
		mIsActive = true;
	}

	/** Ends the action; the manager drops it. */
	public void deactivate()
	{
		mIsActive = false;
	}
}
