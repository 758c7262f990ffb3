// Stand-in for the engine's interstitial-ad listener: a plain stand-in, never called since no ad shows.
package com.wellelia.pixelengine.Ads;

public abstract class ChartboostCallback
{
	public void didDisplayInterstitial(String location)
	{
	}
}
