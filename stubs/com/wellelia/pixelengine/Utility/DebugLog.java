// Stand-in for the engine's debug logging switch; isDebug() is the release flag and stays false.
package com.wellelia.pixelengine.Utility;

import android.util.Log;

public class DebugLog
{
	private static boolean logging;
	/** Debug build flag: nothing sets it, so release behaviour holds (no debug simulation). */
	private static final boolean debug = false;

	public static void e(String tag, String msg)
	{
		if(logging)
			Log.e(tag, msg);
	}

	public static void setDebugLogging(boolean on)
	{
		logging = on;
	}

	public static boolean isDebug()
	{
		return debug;
	}
}
