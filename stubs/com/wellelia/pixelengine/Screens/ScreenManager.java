// Stand-in for the engine's screen manager: a UI layer and a transition layer above it. Updates and the
// back key go top-down and stop at the first blocking screen; drawing goes bottom-up over every screen.
package com.wellelia.pixelengine.Screens;

import java.util.ArrayList;

public class ScreenManager
{
	private final ArrayList<Screen> uiLayer = new ArrayList<Screen>();
	private final ArrayList<Screen> transitionLayer = new ArrayList<Screen>();

	public void addToUILayer(Screen screen)
	{
		add(uiLayer, screen);
	}

	public void removeFromUILayer(Screen screen)
	{
		remove(uiLayer, screen);
	}

	public Screen topUILayer()
	{
		return uiLayer.isEmpty() ? null : uiLayer.get(uiLayer.size() - 1);
	}

	public void addToTransitionLayer(Screen screen)
	{
		add(transitionLayer, screen);
	}

	public void removeFromTransitionLayer(Screen screen)
	{
		remove(transitionLayer, screen);
	}

	/** Asks the screens top-down; the first that handles it or blocks ends the walk. */
	public boolean doBackButton()
	{
		for(Screen screen : topDown())
		{
			if(!isIn(screen))
				continue;
			if(screen.doBackButton())
				return true;
			if(screen.mBlocking)
				return false;
		}
		return false;
	}

	public void update()
	{
		for(Screen screen : topDown())
		{
			if(!isIn(screen))
				continue;
			screen.update();
			if(screen.mBlocking)
				break;
		}
	}

	public void scheduleForDraw()
	{
		for(Screen screen : bottomUp())
			screen.scheduleForDraw();
	}

	/** Every screen, bottom first: the UI layer, then the transition layer. */
	private ArrayList<Screen> bottomUp()
	{
		ArrayList<Screen> all = new ArrayList<Screen>(uiLayer);
		all.addAll(transitionLayer);
		return all;
	}

	private ArrayList<Screen> topDown()
	{
		ArrayList<Screen> order = bottomUp();
		java.util.Collections.reverse(order);
		return order;
	}

	private boolean isIn(Screen screen)
	{
		return uiLayer.contains(screen) || transitionLayer.contains(screen);
	}

	private static void add(ArrayList<Screen> layer, Screen screen)
	{
		layer.remove(screen);
		layer.add(screen);
		screen.mIsActive = true;
	}

	private static void remove(ArrayList<Screen> layer, Screen screen)
	{
		layer.remove(screen);
		screen.mIsActive = false;
	}
}
