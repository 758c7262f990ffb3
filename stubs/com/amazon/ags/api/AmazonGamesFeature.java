// Stand-in for Amazon GameCircle's feature list: a plain enum.
package com.amazon.ags.api;

public enum AmazonGamesFeature
{
	Leaderboards
}
