/*
 * Exercises one piece of game code per test after a start past the tutorial: damage-number glyphs,
 * what prestige resets and keeps, equipment objects reused from the pool, and how a drawn number
 * lays out its digits. The tests read results from the labels in the last drawn frame, from the
 * game's statics or from preferences. Some tests call the game's own methods directly, not through
 * touches, and wait a frame before looking at what was drawn.
 */
package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wellelia.objects.EquipmentInfo;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.NumberSpawner;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Graphics.DrawList;
import com.wellelia.pixelengine.Utility.Vector3;

// Slips in the game's own code, each shown through the game's code after a start.
@RunWith(RobolectricTestRunner.class)
public class SlipsTest
{
	private static Play startAfterTutorial()
	{
		Play.savedGame();
		return Play.start();
	}

	@Test
	public void damageNumberDrawsTheLastSuffixGlyph()
	{
		Play p = startAfterTutorial();
		// 10^48 (49 digits) shortens to "1" with the suffix glyphs c and l (index 25).
		NumberSpawner.spawnCoinNumber(new Vector3(), new MyLong(100000000000000L, 2));
		p.waitFor(50);
		// Both suffix glyphs must be drawn somewhere in the frame; their order is not checked.
		assertTrue(p.shows("dmgnumberc"));
		assertTrue(p.shows("dmgnumberl"));
	}

	@Test
	public void prestigeResetsTheLastSpellOfTheSet()
	{
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		PixelHelper.setPrefInt("spell20Level", 5);
		Play p = startAfterTutorial();
		// Preference names count spells from 1 and the array counts from 0, so spell20Level is
		// spells[19].
		assertEquals(5, GameInfo.spells[19].level);
		Player.prestige();
		p.waitFor(100);
		// Prestige must reset both the in-memory level and its stored preference.
		assertEquals(0, GameInfo.spells[19].level);
		assertEquals(0, PixelHelper.getPrefInt("spell20Level", -1));
	}

	@Test
	public void reusedEquipmentLosesTheOldOnHitBuffs()
	{
		startAfterTutorial();
		EquipmentInfo epic = ObjectRegistry.superPool.get(EquipmentInfo.class);
		// Rolled with a second argument of 5f, the item must carry some on-hit buff, so the later
		// check shows a reset rather than an item that never had any.
		epic.createItem(6, 5f);
		assertTrue(onHitBuffs(epic) > 0);
		epic.recycle();
		// Draw new items from the pool until the recycled one comes back, then roll a plain one.
		EquipmentInfo plain = null;
		// Objects are compared by identity; after 100 gets without the same object the assertion
		// below fails.
		for(int i = 0; i < 100 && plain != epic; i++)
			plain = ObjectRegistry.superPool.get(EquipmentInfo.class);
		assertTrue(plain == epic);
		// The same first argument with 0f must leave every on-hit field at zero, even though this
		// object last held an epic roll.
		plain.createItem(6, 0f);
		assertEquals(0f, onHitBuffs(plain), 0f);
	}

	private static float onHitBuffs(EquipmentInfo e)
	{
		// A sum of zero is taken to mean every on-hit field was reset.
		return e.hitFire + e.hitIce + e.hitLightning + e.gainHPPHit + e.gainMPPHit + e.gainHPPKill + e.gainHPPHitPct
				+ e.gainMPPHitPct + e.gainHPPKillPct + e.hitFirePct + e.hitIcePct + e.hitLightningPct + e.polymorphPct + e.polymorphTime;
	}

	@Test
	public void prestigeKeepsTheInventoryRow()
	{
		Play p = startAfterTutorial();
		Player.prestige();
		p.waitFor(100);
		p.tapOn("icon_profile");
		p.waitFor(1000);
		p.tapOn("icon_equip");
		p.waitFor(500);
		// After prestige the inventory row is still drawn, with 0 of 10 slots used.
		assertTrue(p.shows("\"Inventory\\n0/10\""));
	}

	@Test
	public void drawnNumberShowsEveryDigitWithCommasOnlyBetweenGroups()
	{
		Play p = startAfterTutorial();
		MyDrawableNumber n = new MyDrawableNumber(Global.font, 50);
		n.showComma = true;
		// glyphs keeps only labels within 60 of this Y, so other numbers on screen are left out.
		n.setPosition(0, -650);
		Global.uiScreen.add(n);
		n.setNumber(123);
		assertEquals("123", glyphs(p));
		// 0.29 scales to 28.999998, which must still read 29.
		n.setNumber(0.29f);
		assertEquals("0.29", glyphs(p));
		n.setNumber(123.5f);
		assertEquals("123.50", glyphs(p));
		n.setNumber(1234.5f);
		// Commas split the integer part into groups of three, and fractions show two decimals.
		assertEquals("1,234.50", glyphs(p));
	}

	/** The number's glyphs drawn on the next frame, read left to right. */
	private static String glyphs(Play p)
	{
		p.waitFor(50);
		List<DrawList.Item> drawn = new ArrayList<DrawList.Item>();
		for(DrawList.Item i : DrawList.lastFrame())
			if(i.label.matches("\"[0-9,.]\"") && Math.abs(i.y + 650) < 60)
				drawn.add(i);
		drawn.sort(Comparator.comparingDouble(i -> i.x));
		StringBuilder s = new StringBuilder();
		for(DrawList.Item i : drawn)
			s.append(i.label.charAt(1));
		return s.toString();
	}
}
