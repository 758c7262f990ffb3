// Stand-in for the engine's load phase: it loads and allocates the splash screen it is given, then updates
// and draws that screen every frame until the game takes over.
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Screens.Screen;

public class LoadThread
{
	public enum LoadState { Idle, Loading, Ready }

	public LoadState loadState = LoadState.Idle;
	private Screen screen;

	public void setScreen(Screen screen)
	{
		this.screen = screen;
	}

	/** Textures are read at once here, so the screen is allocated right after its preload. */
	public void startFromPreload()
	{
		loadState = LoadState.Loading;
		screen.preloadTextures();
		screen.allocate();
		loadState = LoadState.Ready;
	}

	void update()
	{
		if(screen == null)
			return;
		screen.update();
		screen.scheduleForDraw();
	}

	void reposition()
	{
		if(screen != null && loadState == LoadState.Ready)
			screen.reposition();
	}
}
