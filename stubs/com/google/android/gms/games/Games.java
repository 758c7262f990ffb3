// Stand-in for Google Play Games' entry point: a plain stand-in; leaderboards are unreachable without sign-in.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games
{
	public static class Leaderboards
	{
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return new Intent();
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return new Intent();
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
		}
	}
}
