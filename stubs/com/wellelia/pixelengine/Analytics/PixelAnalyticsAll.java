// Stand-in for the engine's analytics service: a plain stand-in that records nothing remote.
package com.wellelia.pixelengine.Analytics;

public class PixelAnalyticsAll
{
	public PixelAnalyticsAll(String trackingId, String appName, String platform)
	{
	}

	public void onCreate()
	{
	}

	public void onStart()
	{
	}

	public void onStop()
	{
	}

	public void onFinish()
	{
	}

	public void trackEvent(String event)
	{
	}
}
