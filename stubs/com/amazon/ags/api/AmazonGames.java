// Stand-in for Amazon GameCircle's client interface: a plain stand-in (no instance is ever handed out).
package com.amazon.ags.api;

import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;

public interface AmazonGames
{
	LeaderboardsClient getLeaderboardsClient();

	void setPopUpLocation(PopUpLocation location);
}
