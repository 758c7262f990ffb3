// Stand-in for the engine's follow-us links: a plain stand-in that opens nothing.
package com.wellelia.pixelengine.Promotion;

public class PromotionButton
{
	public static void gotoTwitter()
	{
	}

	public static void gotoFacebook()
	{
	}
}
