// Stand-in for Amazon GameCircle's leaderboards client: a plain interface.
package com.amazon.ags.api.leaderboards;

public interface LeaderboardsClient
{
	void showLeaderboardsOverlay();

	void submitScore(String leaderboardId, long score);
}
