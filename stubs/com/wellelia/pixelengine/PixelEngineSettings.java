// Stand-in for the engine's settings: plain statics that the game writes before the engine starts.
package com.wellelia.pixelengine;

public class PixelEngineSettings
{
	public enum PlatformType { android, amazon, nook, others }

	public static int SRC_BLEND_QUAD, DST_BLEND_QUAD, GL_TEX_MIN_FILTER, GL_TEX_MAG_FILTER;
	public static int DefaultDisplayWidth = 900, DefaultDisplayHeight = 1440;
	public static int appTheme;
	public static String GameName = "", GameNameProper = "", MarketID = "", TAG = "PixelEngine";
	public static PlatformType Platform = PlatformType.android;
	public static boolean isAdOn, showRateMe, showPromo, isSupportIAP, isFacebook;
	/** Loaded from the preferences by Engine.bootstrap1 and flipped by PixelHelper.toggleSound. */
	public static boolean isSoundOn = true;
}
