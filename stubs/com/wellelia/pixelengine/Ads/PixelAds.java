// Stand-in for the engine's ads service (banner and interstitials): a plain stand-in that shows nothing.
package com.wellelia.pixelengine.Ads;

import android.app.Activity;

public class PixelAds
{
	public enum BannerAdPosition
	{
		BOTTOM
	}

	public static void onCreate(Activity activity)
	{
	}

	public static void createAdMobBanner(String unitId, BannerAdPosition position)
	{
	}

	public static void setBannerBackgroundColor(int r, int g, int b)
	{
	}

	public static void createChartboost(String appId, String appSignature, ChartboostCallback callback)
	{
	}

	public static void onStart()
	{
	}

	public static void onResume()
	{
	}

	public static void onPause()
	{
	}

	public static void onStop()
	{
	}

	public static void onDestroy()
	{
	}

	// no ad is ever open, so back is never consumed here
	public static boolean onBackPressed()
	{
		return false;
	}

	public static void showChartboost()
	{
	}

	public static void removeBannerAd()
	{
	}

	public static void startBannerAd()
	{
	}
}
