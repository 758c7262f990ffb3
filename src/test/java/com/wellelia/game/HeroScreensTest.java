package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.wellelia.objects.Monster;
import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.PixelHelper;

// The hero's screens: stat points, profile, weapons, spells and the magic book.
@RunWith(RobolectricTestRunner.class)
public class HeroScreensTest
{
	@Before
	public void savedGame()
	{
		Play.savedGame("LevelUp", "WeaponUpgrade", "MapUpgrade");
	}

	@Test
	public void spendsStatPoints()
	{
		PixelHelper.setPrefInt("level", 5);
		PixelHelper.setPrefInt("highestLevel", 5);
		PixelHelper.setPrefInt("levelPoints", 2);
		Play p = Play.start();
		p.swipe(890, 700, 400, 700);
		p.waitFor(500);
		assertTrue(p.shows("Stat Points Remaining: 2"));
		p.back();
		p.waitFor(500);
		assertFalse(p.shows("Stat Points Remaining"));

		go(p, "levelup");
		List<float[]> b = centres(p, "levelupbutton");
		p.tap(b.get(0)[0], b.get(0)[1]);
		assertTrue(p.shows("INT (+2% MAGIC, 30 MANA)") && p.shows("Stat Points Remaining: 1"));
		p.tap(b.get(1)[0], b.get(1)[1]);
		assertTrue(p.shows("STR (+2% ATTK, 45 HP)") && p.shows("Stat Points Remaining: 0"));
		p.tap(b.get(2)[0], b.get(2)[1]);
		assertTrue(p.shows("DEX (0.3% CRIT, 1 ACC)"));
		assertEquals("2 2 1 0", PixelHelper.getPrefInt("mana", 0) + " " + PixelHelper.getPrefInt("strength", 0) + " "
				+ PixelHelper.getPrefInt("dex", 1) + " " + PixelHelper.getPrefInt("levelPoints", -1));

		// It slid in from the right; a swipe back to the right closes it, and the LEVEL UP button is gone.
		p.swipe(200, 700, 700, 700);
		p.waitFor(500);
		assertFalse(p.shows("Stat Points Remaining") || p.shows("levelup"));
		assertTrue(p.shows("icon_profile"));
	}

	@Test
	public void profileOpensEveryScreen()
	{
		Play p = Play.start();
		// With no points left, the right-edge swipe opens the profile, and the gold strip with it.
		p.swipe(890, 700, 400, 700);
		p.waitFor(800);
		assertTrue(p.shows("LVL: 1") && p.shows("STR (+1% ATTK, 40 HP)") && p.shows("bg_brick2"));
		p.back();
		p.waitFor(800);
		assertFalse(p.shows("LVL: 1") || p.shows("bg_brick2"));

		go(p, "icon_profile");
		String[][] screens = {{"icon_sword", "EQUIPPED: 2"}, {"icon_spell", "Flame 1"}, {"icon_equip", "Inventory"},
				{"icon_shop", "noads"}, {"icon_legacy", "Legacy Gold Drop Bonus"}, {"icon_setting", "Sound is on."}};
		for(String[] s : screens)
		{
			go(p, s[0]);
			assertTrue(s[1], p.shows(s[1]));
			p.back();
			p.waitFor(800);
			assertFalse(s[1], p.shows(s[1]));
			assertTrue(s[0], p.shows("LVL: 1"));
		}
		// A chest dialog's INVT, pressed while the profile is open, opens the inventory as well.
		Global.charScreen.showInventory();
		p.waitFor(800);
		assertTrue(p.shows("Inventory"));
		p.back();
		p.waitFor(800);
		p.back();
		p.waitFor(800);
		assertFalse(p.shows("LVL: 1") || p.shows("bg_brick2"));
	}

	@Test
	public void upgradesAWeaponWithEnoughGold()
	{
		new MyLong(100).setPref("worth");
		Play p = Play.start();
		go(p, "icon_profile");
		go(p, "icon_sword");
		assertTrue(p.shows("EQUIPPED: 2"));
		float[] buy = p.find("¤75");
		p.tap(buy[0], buy[1]);
		assertEquals("25 25", Player.gold + " " + MyLong.getPrefNew("worth", 0));
		assertEquals(2, PixelHelper.getPrefInt("weapon1Level", 0));
		assertTrue(p.shows("[Equipped]\\nLevel 2") && p.shows("EQUIPPED: 3") && p.shows("ATTK: 3"));

		// The next level costs more than is left: the game's gold dialog, and nothing is bought.
		p.tap(buy[0], buy[1]);
		assertTrue(p.shows("You need 100 more gold."));
		p.tapOn("\"No\"");
		assertFalse(p.shows("You need"));
		assertEquals("25", Player.gold.toString());
		assertEquals(2, PixelHelper.getPrefInt("weapon1Level", 0));
	}

	@Test
	public void upgradesEquipsAndResearchesSpells()
	{
		// Past the first portal, at the stage where research opens, and rich.
		PixelHelper.setPrefInt("mapTier", 1);
		PixelHelper.setPrefInt("stageUnlocked", 35);
		MyLong.HALFMAX.setPref("worth");
		Play p = Play.start();
		go(p, "icon_profile");
		go(p, "icon_spell");
		MyLong left = new MyLong(Player.gold);
		left.sub(new MyLong(60));
		p.tapOn("¤60");
		assertFalse(Player.gold.lessThan(left) || left.lessThan(Player.gold));
		assertEquals(2, PixelHelper.getPrefInt("spell1Level", 0));
		assertTrue(p.shows("MAGIC: 8\""));

		// Buying Ice 1 equips it; Equip on Flame 1 takes Flame back.
		p.tapOn("¤312");
		assertTrue(p.shows("icon_m_ice1") && !p.shows("icon_m_flame1"));
		float[] equip = centres(p, "\"Equip\"").get(0);
		p.tap(equip[0], equip[1]);
		assertTrue(p.shows("icon_m_flame1") && !p.shows("icon_m_ice1") && p.shows("MAGIC: 8\""));

		// Dragging the list from a price button scrolls it and buys nothing.
		float[] drag = p.find("¤90");
		p.swipe(drag[0], drag[1], drag[0], drag[1] - 500);
		assertEquals(2, PixelHelper.getPrefInt("spell1Level", 0));

		// Research, at the end of the list, brings in the next set with its first spell equipped.
		for(int i = 0; i < 10 && !(p.shows("map_button_travel") && p.find("map_button_travel")[1] < 1300); i++)
		{
			p.swipe(450, 1300, 450, 300);
			p.waitFor(1000);
		}
		MyLong before = new MyLong(Player.gold);
		p.tapOn("map_button_travel");
		assertTrue(Player.gold.lessThan(before));
		assertTrue(p.shows("icon_m_lightning1") && p.shows("Lightning 7") && !p.shows("Flame 1"));
		// The next research is locked at this stage, and its button buys nothing.
		before = new MyLong(Player.gold);
		p.tapOn("map_button_travel");
		assertFalse(Player.gold.lessThan(before));

		// A spell of a later stage shows its lock and cannot be bought.
		assertTrue(p.shows("lock") && p.shows("Forest I 2"));
		before = new MyLong(Player.gold);
		p.tapOn("¤92.2CE");
		assertFalse(Player.gold.lessThan(before));
		assertEquals(0, PixelHelper.getPrefInt("spell22Level", 0));
	}

	@Test
	public void magicBookCastsUntilManaRunsOut()
	{
		PixelHelper.setPrefFloat("manaLeft", 2);
		Play p = Play.start();
		// The first foe is now and then a chest; the saved game is relaunched until it is a monster.
		for(int i = 0; i < 5 && !(GameInfo.hitObject instanceof Monster); i++)
			p.restart();
		float mana = Player.manaLeft;
		Monster monster = (Monster) GameInfo.hitObject;
		p.tapOn("icon_spell");
		assertTrue(Player.isMagicActive && p.shows("icon_spell2"));

		// Falling flames hurt the monster and drain mana until there is none; then the book turns off.
		boolean flames = false;
		for(int i = 0; i < 100 && Player.isMagicActive; i++)
		{
			p.waitFor(100);
			flames |= p.shows("flameball");
		}
		assertTrue(flames && Player.isAlive && !Player.isMagicActive);
		// Hurt, or killed for EXP (the hero had none).
		assertTrue(monster.hp.lessThan(monster.totalhp) || Player.exp.greaterThan(0));
		assertEquals(1, centres(p, "icon_spell").size());
		assertTrue(Player.manaLeft < 1 && Player.manaLeft < mana);

		// With no mana the book does not turn on.
		p.tapOn("icon_spell");
		assertFalse(Player.isMagicActive || p.shows("icon_spell2"));
	}

	private static void go(Play p, String label)
	{
		p.tapOn(label);
		p.waitFor(800);
	}

	/** Centres of every drawn item with this exact label, in draw order. */
	private static List<float[]> centres(Play p, String label)
	{
		List<float[]> ret = new ArrayList<float[]>();
		for(String s : p.screen())
			if(s.startsWith(label + " ["))
			{
				String[] r = s.substring(s.indexOf('[') + 1, s.indexOf(']')).split("[, x]");
				ret.add(new float[] {Float.parseFloat(r[0]) + Float.parseFloat(r[2]) / 2, Float.parseFloat(r[1]) + Float.parseFloat(r[3]) / 2});
			}
		return ret;
	}
}
