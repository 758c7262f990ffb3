// Stand-in for the engine: bootstrap1 creates the registry's services, bootstrap2 runs the game's lifecycle
// one step a frame while the splash screen shows, and frame() is the frame loop that the GLSurfaceView
// stand-in drives on the main looper: time step, input, splash or game screens, actions, then the draw list.
package com.wellelia.pixelengine;

import android.content.Context;
import android.os.SystemClock;

import com.wellelia.pixelengine.Actions.ActionManager;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.EngineThread.EngineState;
import com.wellelia.pixelengine.Graphics.DrawList;
import com.wellelia.pixelengine.Graphics.GameRenderer;
import com.wellelia.pixelengine.Graphics.LibraryAnimation;
import com.wellelia.pixelengine.Graphics.LibraryDrawableImage;
import com.wellelia.pixelengine.Graphics.LibraryPrimative;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeText;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Sound.SoundLibrary;
import com.wellelia.pixelengine.Sound.SoundSystem;
import com.wellelia.pixelengine.Utility.TimeSystem;

public class Engine
{
	public static GenericCallback viewResizeCallback;

	private final Context context;
	private EngineThread game;
	private boolean running, paused, stopped;
	private long lastFrame;

	public Engine(Context context)
	{
		this.context = context;
		ObjectRegistry.engine = this;
	}

	/** Hook for the game, called at the end of bootstrap1. */
	public void onBootstrap()
	{
	}

	public void bootstrap1(Object unused)
	{
		ObjectRegistry.engine = this;
		ObjectRegistry.superPool = new ObjectPool();
		ObjectRegistry.timeSystem = new TimeSystem();
		ObjectRegistry.inputSystem = new InputSystem();
		ObjectRegistry.screenManager = new ScreenManager();
		ObjectRegistry.actionManager = new ActionManager();
		ObjectRegistry.loadthread = new LoadThread();
		ObjectRegistry.gameRenderer = new GameRenderer();
		ObjectRegistry.contextParameters = new ContextParameters();
		ObjectRegistry.contextParameters.setViewSize(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		ObjectRegistry.libraryPrimative = new LibraryPrimative();
		ObjectRegistry.libraryPrimativeText = new LibraryPrimativeText();
		ObjectRegistry.libraryDrawableImage = new LibraryDrawableImage();
		ObjectRegistry.libraryAnimation = new LibraryAnimation();
		ObjectRegistry.soundLibrary = new SoundLibrary();
		ObjectRegistry.soundSystem = new SoundSystem();
		PixelEngineSettings.isSoundOn = PixelHelper.getPrefBoolean("isSoundOn", true);
		onBootstrap();
	}

	public void bootstrap2(EngineThread engineThread)
	{
		game = engineThread;
		game.mEngineState = EngineState.Preload;
	}

	public void toggleEngineThread()
	{
		running = true;
		game.mEngineState = EngineState.Running;
	}

	public void stopEngine()
	{
		stopped = true;
		if(game != null)
		{
			game.mEngineState = EngineState.Stopped;
			game.stop();
		}
		ObjectRegistry.soundSystem.stop();
	}

	public void pauseFromFocusChanged()
	{
		paused = true;
		if(running)
			game.showPauseScreenAndPause();
	}

	public void resumeFromFocusChange()
	{
		paused = false;
		lastFrame = 0;
	}

	/** A new surface size: the view metrics change and the game repositions its screens. */
	public void viewResized(int width, int height)
	{
		ContextParameters cp = ObjectRegistry.contextParameters;
		if(width <= 0 || height <= 0 || (width == cp.viewWidth && height == cp.viewHeight))
			return;
		cp.setViewSize(width, height);
		ObjectRegistry.loadthread.reposition();
		if(viewResizeCallback != null)
			viewResizeCallback.doCallback();
	}

	/** One frame of the engine. */
	public void frame()
	{
		if(paused || stopped)
			return;
		long now = SystemClock.uptimeMillis();
		ObjectRegistry.timeSystem.tick(lastFrame == 0 ? 0 : now - lastFrame);
		lastFrame = now;
		ObjectRegistry.inputSystem.processPending();
		DrawList.begin();
		if(running)
		{
			game.update();
			ObjectRegistry.screenManager.update();
			ObjectRegistry.actionManager.update();
			ObjectRegistry.screenManager.scheduleForDraw();
		}
		else
		{
			ObjectRegistry.loadthread.update();
			stepGame();
		}
		ObjectRegistry.inputSystem.clearEvents();
		DrawList.end();
	}

	private void stepGame()
	{
		if(game == null)
			return;
		switch(game.mEngineState)
		{
			case Preload:
				game.preload();
				game.mEngineState = EngineState.Allocate;
				break;
			case Allocate:
				game.allocate();
				game.mEngineState = EngineState.Initialize;
				break;
			case Initialize:
				game.initialize();
				game.mEngineState = EngineState.ReadyWait;
				break;
			default:
				break;
		}
	}
}
