// Stand-in for the engine's registry of shared services: plain static fields, filled by Engine.bootstrap1
// except those the game assigns itself (context, gameActivity, analytics, glSurfaceView, engineThread, pixelIAP).
package com.wellelia.pixelengine;

import android.app.Activity;
import android.content.Context;

import com.wellelia.pixelengine.Actions.ActionManager;
import com.wellelia.pixelengine.Analytics.PixelAnalyticsAll;
import com.wellelia.pixelengine.Graphics.GLSurfaceView;
import com.wellelia.pixelengine.Graphics.GameRenderer;
import com.wellelia.pixelengine.Graphics.LibraryAnimation;
import com.wellelia.pixelengine.Graphics.LibraryDrawableImage;
import com.wellelia.pixelengine.Graphics.LibraryPrimative;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeText;
import com.wellelia.pixelengine.InAppPurchase.PixelIAP;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Sound.SoundLibrary;
import com.wellelia.pixelengine.Sound.SoundSystem;
import com.wellelia.pixelengine.Utility.TimeSystem;

public class ObjectRegistry
{
	public static Context context;
	public static Activity gameActivity;
	public static PixelAnalyticsAll analytics;
	public static GLSurfaceView glSurfaceView;
	public static EngineThread engineThread;
	public static Engine engine;
	public static LoadThread loadthread;
	public static GameRenderer gameRenderer;
	public static InputSystem inputSystem;
	public static ScreenManager screenManager;
	public static ObjectPool superPool;
	public static TimeSystem timeSystem;
	public static ContextParameters contextParameters;
	public static SoundLibrary soundLibrary;
	public static SoundSystem soundSystem;
	public static LibraryPrimative libraryPrimative;
	public static LibraryPrimativeText libraryPrimativeText;
	public static LibraryDrawableImage libraryDrawableImage;
	public static LibraryAnimation libraryAnimation;
	public static PixelIAP pixelIAP;
	public static ActionManager actionManager;
}
