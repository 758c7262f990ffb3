// Stand-in for the engine's view metrics (ObjectRegistry.contextParameters): the surface in pixels and
// in game units. Game space has its origin at the screen centre, Y up, and fits the design size.
package com.wellelia.pixelengine;

public class ContextParameters
{
	public int viewWidth, viewHeight;
	public float halfViewWidth, halfViewHeight;
	public int viewWidthInGame, viewHeightInGame;
	public float halfViewWidthInGame, halfViewHeightInGame;
	/** Pixels per game unit. */
	public float gameScale = 1;

	public void setViewSize(int width, int height)
	{
		viewWidth = width;
		viewHeight = height;
		halfViewWidth = width / 2f;
		halfViewHeight = height / 2f;
		gameScale = Math.min(width / (float) PixelEngineSettings.DefaultDisplayWidth, height / (float) PixelEngineSettings.DefaultDisplayHeight);
		viewWidthInGame = Math.round(width / gameScale);
		viewHeightInGame = Math.round(height / gameScale);
		halfViewWidthInGame = viewWidthInGame / 2f;
		halfViewHeightInGame = viewHeightInGame / 2f;
	}
}
