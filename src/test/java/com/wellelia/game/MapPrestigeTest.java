package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.PixelHelper;

/** Jobs 14-18: the map, travel, the portal, prestige and hold-to-attack. */
@RunWith(RobolectricTestRunner.class)
public class MapPrestigeTest
{
	/** A saved game past the opening tutorials. */
	@Before
	public void savedGame()
	{
		Play.savedGame("WeaponUpgrade", "MapUpgrade", "Boss");
	}

	private static void explored(int stage, int subStages)
	{
		for(int k = 0; k < subStages; k++)
			PixelHelper.setPrefBoolean(stage + "-" + k + "isTraveled", true);
	}

	private static void open(Play p, String icon)
	{
		p.tapOn(icon);
		p.waitFor(800);
	}

	/** Taps stage button n (1-5) of the map area with that title: a row of five below the title. */
	private static void tapStage(Play p, String area, int n)
	{
		p.tap(108 + 171 * (n - 1), p.find("\"" + area + "\"")[1] + 339);
	}

	@Test
	public void exploreMapStagesInOrderForGold()
	{
		PixelHelper.setPrefLong("worth", 1000);
		Play p = Play.start();
		p.swipe(20, 700, 500, 700);
		p.waitFor(800);
		assertTrue(p.shows("\"Forest\"") && p.shows("\"Mountain\""));
		tapStage(p, "Forest", 2);
		assertTrue(p.shows("\"Buy map: \u00a4300\""));
		p.tapOn("\"Buy\"");
		assertEquals("700", Player.gold.toString());
		assertTrue(PixelHelper.getPrefBoolean("0-1isTraveled"));
		assertTrue(p.shows("\"Travel\""));
		tapStage(p, "Forest", 4);
		assertTrue(p.shows("\"Explore all previous paths!\""));
		tapStage(p, "Forest", 3);
		p.tapOn("\"Buy\"");
		p.waitFor(300);
		assertTrue(p.shows("\"You need ") && p.shows(" more gold."));
		assertEquals("700", Player.gold.toString());
		assertFalse(PixelHelper.getPrefBoolean("0-2isTraveled"));
	}

	@Test
	public void travelToAnExploredStage()
	{
		explored(0, 5);
		explored(1, 3);
		Play p = Play.start();
		open(p, "icon_map");
		tapStage(p, "Mountain", 3);
		p.tapOn("map_button_travel");
		float from = p.find("person")[0];
		p.waitFor(600);
		assertTrue(p.find("person")[0] > from + 100);
		p.waitFor(300);
		assertTrue(p.shows("\"Mountain 3\""));
		p.waitFor(2000);
		// Back on the play screen, with the mountain and none of the forest's monsters (e1, e2, e13).
		assertTrue(p.shows("bg_mountain") && p.shows("icon_map"));
		assertFalse(p.shows("bg_map") || p.shows("bg_forest"));
		assertFalse(String.join("\n", p.screen()).matches("(?s).*\\be(1|2|13)_\\d .*"));
		assertEquals("1-2", PixelHelper.getPrefInt("currentStage", -1) + "-" + PixelHelper.getPrefInt("currentSubStage", -1));
	}

	@Test
	public void buyAndEnterThePortal()
	{
		for(int s = 0; s < 7; s++)
			explored(s, 5);
		MyLong.HALFMAX.setPref("worth");
		Play p = Play.start();
		open(p, "icon_map");
		for(int i = 0; i < 8 && (!p.shows("\"Portal\"") || p.find("\"Portal\"")[1] > 800); i++)
			p.swipe(450, 1300, 450, 300);
		p.tapOn("\"Portal\"");
		assertTrue(p.shows("\"\u00a4" + GameInfo.portalPrice + "\""));
		p.tapOn("map_button_travel"); // Buy
		assertTrue(Player.gold.lessThan(MyLong.HALFMAX));
		assertTrue(PixelHelper.getPrefBoolean("PortalUnlocked"));
		p.tapOn("map_button_travel"); // Travel
		p.waitFor(600);
		assertTrue(p.shows("\"You've entered Portal 1\""));
		p.waitFor(2500);
		// The map now lists the new tier's scenes, from its first stage.
		assertEquals(1, PixelHelper.getPrefInt("mapTier", -1));
		assertFalse(PixelHelper.getPrefBoolean("PortalUnlocked") || PixelHelper.getPrefBoolean("0-1isTraveled"));
		assertEquals("0-0", PixelHelper.getPrefInt("currentStage", -1) + "-" + PixelHelper.getPrefInt("currentSubStage", -1));
		assertTrue(p.shows("\"" + GameInfo.scenes[0].title + "\"") && p.shows("\"" + GameInfo.scenes[1].title + "\""));
		assertFalse(p.shows("\"Forest\"") || p.shows("\"Mountain\""));
		p.back();
		p.waitFor(1000);
		assertTrue(p.shows(GameInfo.scenes[0].bgImg) && !p.shows("bg_map"));
	}

	@Test
	public void retireForALegacy()
	{
		PixelHelper.setPrefInt("level", 17);
		PixelHelper.setPrefInt("strength", 5);
		PixelHelper.setPrefInt("spell2Level", 2);
		PixelHelper.setPrefInt("weapon2Level", 2);
		PixelHelper.setPrefLong("worth", 5000);
		explored(0, 5);
		Play p = Play.start();
		open(p, "icon_profile");
		open(p, "icon_legacy");
		assertTrue(p.shows("\"Legacy Gold Drop Bonus\"") && p.shows("% in gold drop\\nbonus for your next hero."));
		// The hero retires holding two unspent stat points.
		Player.incrementLevelPoints();
		Player.incrementLevelPoints();
		p.tapOn("\"Legacy\"");
		assertTrue(p.shows("\"Do you want to retire"));
		p.tapOn("\"Yes\"");
		p.waitFor(600);
		assertTrue(p.shows("\"A New Hero\""));
		p.waitFor(2500);
		// Saved: cycle and legacy bonus up; level, stats, gold, map and spells reset.
		assertEquals(1, PixelHelper.getPrefInt("prestigeCycle", -1));
		assertTrue(PixelHelper.getPrefFloat("legacyGoldBonus", 0) > 0.5f);
		assertEquals("1 1", PixelHelper.getPrefInt("level", -1) + " " + PixelHelper.getPrefInt("strength", -1));
		assertEquals("0", MyLong.getPrefNew("worth", -1).toString());
		assertFalse(PixelHelper.getPrefBoolean("0-1isTraveled"));
		assertEquals("0 0", PixelHelper.getPrefInt("spell2Level", -1) + " " + PixelHelper.getPrefInt("weapon2Level", -1));
		p.tap(450, 800);
		assertTrue(p.shows("\"Auto-Clicker Unlocked!"));
		for(int i = 0; i < 3 && !p.shows("icon_profile"); i++)
			p.tap(450, 800);
		// The old hero's unspent points went with him: the right-edge swipe opens the profile, not the stat points.
		p.swipe(890, 700, 400, 700);
		p.waitFor(800);
		assertFalse(p.shows("Stat Points Remaining"));
		// The new hero is below the next required level (17 x 2): no Legacy button, and its place does nothing.
		open(p, "icon_legacy");
		assertTrue(p.shows("\"You must reach level 34") && !p.shows("\"Legacy\""));
		p.tap(450, 1297);
		assertFalse(p.shows("\"Do you want to retire"));
	}

	@Test
	public void holdToAttackAfterPrestige()
	{
		PixelHelper.setPrefInt("prestigeCycle", 1);
		Play p = Play.start();
		long before = Global.taps;
		p.hold(450, 800, 3000);
		long held = Global.taps; // about 3 hits a second after the first half second
		assertTrue(held - before >= 5);
		p.waitFor(2000);
		assertEquals(held, Global.taps);
	}
}
