// Stand-in for the engine's helper: preferences over SharedPreferences (committed at once), Android
// dialogs and toasts on the UI thread, the sound toggle, and a web fetch that never answers.
package com.wellelia.pixelengine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;

public class PixelHelper
{
	private static SharedPreferences prefs()
	{
		return ObjectRegistry.context.getSharedPreferences("PixelEngine", Context.MODE_PRIVATE);
	}

	public static boolean getPrefBoolean(String key)
	{
		return getPrefBoolean(key, false);
	}

	public static boolean getPrefBoolean(String key, boolean def)
	{
		return prefs().getBoolean(key, def);
	}

	public static int getPrefInt(String key, int def)
	{
		return prefs().getInt(key, def);
	}

	public static long getPrefLong(String key, long def)
	{
		return prefs().getLong(key, def);
	}

	public static float getPrefFloat(String key, float def)
	{
		return prefs().getFloat(key, def);
	}

	/** A missing key reads as "". */
	public static String getPrefString(String key)
	{
		return prefs().getString(key, "");
	}

	public static void setPrefBoolean(String key, boolean value)
	{
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void setPrefInt(String key, int value)
	{
		prefs().edit().putInt(key, value).commit();
	}

	public static void setPrefLong(String key, long value)
	{
		prefs().edit().putLong(key, value).commit();
	}

	public static void setPrefFloat(String key, float value)
	{
		prefs().edit().putFloat(key, value).commit();
	}

	public static void setPrefString(String key, String value)
	{
		prefs().edit().putString(key, value).commit();
	}

	public static void alert(final String msg)
	{
		ObjectRegistry.gameActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				new AlertDialog.Builder(ObjectRegistry.gameActivity).setMessage(msg).setPositiveButton("OK", null).show();
			}
		});
	}

	public static void toast(final String msg)
	{
		ObjectRegistry.gameActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(ObjectRegistry.context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showDialog(final String title, final String msg, final String positive, final String negative,
			final GenericCallback onPositive, final GenericCallback onNegative)
	{
		ObjectRegistry.gameActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				new AlertDialog.Builder(ObjectRegistry.gameActivity).setTitle(title).setMessage(msg)
					.setPositiveButton(positive, listener(onPositive))
					.setNegativeButton(negative, listener(onNegative)).show();
			}
		});
	}

	private static DialogInterface.OnClickListener listener(final GenericCallback cb)
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if(cb != null)
					cb.doCallback();
			}
		};
	}

	public static void toggleSound()
	{
		PixelEngineSettings.isSoundOn = !PixelEngineSettings.isSoundOn;
		ObjectRegistry.soundSystem.setSound(PixelEngineSettings.isSoundOn);
		setPrefBoolean("isSoundOn", PixelEngineSettings.isSoundOn);
	}

	/** The web service cannot be reached here: the callback is never called. */
	public static void getInfoFromWeb(String platform, String gameName, GenericCallbackWithObj cb, Object unused)
	{
	}

	public static boolean isApplicationIstalledByPackageName(String packageName)
	{
		if(packageName == null || packageName.length() == 0)
			return false;
		try
		{
			ObjectRegistry.gameActivity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
