package com.wellelia.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.wellelia.objects.Monster;

/** Starting MainActivity reaches the main game screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startReachesThePlayScreen()
	{
		Play p = Play.start();

		assertTrue(Global.isGameLoaded);
		assertTrue(Global.playMenuScreen.isActive());
		assertTrue(Global.uiScreen.isActive());
		assertTrue(GameInfo.hitObject instanceof Monster && ((Monster) GameInfo.hitObject).isAlive);
		// A new game opens on the area's background, a monster and the story text.
		assertTrue(p.shows("bg_forest"));
		assertTrue(p.shows("shadow_"));
		assertTrue(p.shows("\"Ahead lies far off lands"));
	}
}
