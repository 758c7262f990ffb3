// Stand-in for Amazon GameCircle's client: a plain stand-in that is never ready.
package com.amazon.ags.api;

public class AmazonGamesClient
{
	public static AmazonGames getInstance()
	{
		return null;
	}

	public static void release()
	{
	}
}
