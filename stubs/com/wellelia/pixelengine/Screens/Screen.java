// Stand-in for the engine's screen: a scene-graph node that the screen manager updates and draws while it
// is in a layer; a blocking screen stops updates (and input) from reaching the screens below it.
package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.ObjectRegistry;

public abstract class Screen extends DrawableObject
{
	protected boolean mIsActive;
	boolean mBlocking;

	public boolean isActive()
	{
		return mIsActive;
	}

	public void setBlocking(boolean blocking)
	{
		mBlocking = blocking;
	}

	public void activate()
	{
		if(!mIsActive)
			ObjectRegistry.screenManager.addToUILayer(this);
	}

	public void deactivate()
	{
		if(mIsActive)
			ObjectRegistry.screenManager.removeFromUILayer(this);
	}

	public void reposition()
	{
	}

	public abstract void doScreenAction(int action);

	public abstract void preloadTextures();

	public abstract void allocate();

	public abstract void deallocate();

	@Override
	public abstract void reset();

	public abstract boolean doBackButton();
}
