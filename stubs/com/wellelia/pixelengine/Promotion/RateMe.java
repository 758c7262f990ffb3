// Stand-in for the engine's rate-this-app prompt: a plain stand-in that shows nothing.
package com.wellelia.pixelengine.Promotion;

import android.content.Context;

import com.wellelia.pixelengine.Callbacks.GenericCallback;

public class RateMe
{
	// false: no prompt was shown
	public static boolean showRateMe(Context context, GenericCallback onDone)
	{
		return false;
	}
}
