// Stand-in for the engine's share sheet: a plain stand-in; nothing is shared and the callback runs soon after.
package com.wellelia.pixelengine.Promotion;

import android.os.Handler;
import android.os.Looper;

import com.wellelia.pixelengine.Callbacks.GenericCallback;

public class Share
{
	public static boolean isShared = false;
	private static String message;

	public static void setMessage(String msg)
	{
		message = msg;
	}

	// posted, so it runs after the caller's frame, as a returning share sheet would
	public static void show(GenericCallback onDone, String title)
	{
		isShared = false;
		new Handler(Looper.getMainLooper()).post(onDone::doCallback);
	}
}
