package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.SharedPreferences;

import com.wellelia.objects.Boss;
import com.wellelia.objects.Chest;
import com.wellelia.objects.Monster;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;

/** Fighting: tap, kill, gold and EXP, level up, death and revive, bosses, mana, tutorial. */
@RunWith(RobolectricTestRunner.class)
public class FightTest
{
	/** A saved game past the tutorials. */
	private static SharedPreferences.Editor savedGame()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("PixelEngine", 0).edit()
				.putInt("TutorialNum", Player.Tutorial.None.ordinal())
				.putBoolean("WeaponUpgradeTutorial", true).putBoolean("MapUpgradeTutorial", true)
				.putBoolean("LevelUpTutorial", true);
	}

	private static Monster monster()
	{
		return GameInfo.hitObject instanceof Monster ? (Monster) GameInfo.hitObject : null;
	}

	/** Starts the saved game (or restarts p) until it opens on a monster rather than a chest. */
	private static Play play(Play p)
	{
		if(p == null)
			p = Play.start();
		else
			p.restart();
		for(int i = 0; i < 5 && monster() == null; i++)
			p.restart();
		return p;
	}

	/** Taps the middle of the play screen until done() holds, at most n times. */
	private static void tapUntil(Play p, int n, java.util.function.BooleanSupplier done)
	{
		for(int i = 0; i < n && !done.getAsBoolean(); i++)
			p.tap(450, 800);
		assertTrue("gave up after " + n + " taps", done.getAsBoolean());
	}

	/** Width of the monster's HP fill: the narrower of the two drawn 20-unit-high bars. */
	private static float lifeBarFill(Play p)
	{
		float w = Float.MAX_VALUE;
		for(String s : p.screen())
			if(s.startsWith("white [") && s.contains("x20]"))
				w = Math.min(w, Float.parseFloat(s.replaceAll(".* (\\S+)x20].*", "$1")));
		return w;
	}

	@Test
	public void tapHitsMissesAndCriticals()
	{
		savedGame().commit();
		Play p = play(null);
		float full = lifeBarFill(p);
		tapUntil(p, 10, () -> monster().hp.lessThan(monster().totalhp));
		assertTrue(p.shows("dmgnumber"));
		p.waitFor(400);
		assertTrue(lifeBarFill(p) < full);

		// Area 4's monsters are nimble: about half the taps miss.
		savedGame().putInt("currentStage", 3).putBoolean("defeatedBoss3-0", true).commit();
		play(p);
		tapUntil(p, 20, () -> p.shows("miss"));

		// With DEX 300 every hit is critical and flashes the screen white.
		savedGame().putInt("dex", 300).commit();
		play(p);
		p.tap(450, 800);
		assertTrue(p.screen().stream().anyMatch(s -> s.startsWith("white [0,0 900x1440] a=")));
	}

	@Test
	public void killGivesGoldAndExpAndLevelsUp()
	{
		// 5 EXP short of level 2; an area 1 monster gives 5 to 15.
		savedGame().putLong("myExp", 125).putLong("playerHP", 30).putFloat("manaLeft", 0).commit();
		Play p = play(null);
		Monster m = monster();
		long exp = Long.parseLong(m.exp.toString()), worth = Long.parseLong(m.coins.toString()) / m.level * m.level;
		tapUntil(p, 40, () -> !m.isAlive);
		assertEquals(2, Player.level);
		assertEquals(String.valueOf(125 + exp - 130), Player.exp.toString());
		assertTrue(Player.hpLeft.equal(Player.hpCapacity));
		assertEquals(Player.manaCapacity, Player.manaLeft, 0.01f);

		// The coins land, the gold number shows their worth, and the next monster (now and then a chest) comes.
		p.waitFor(1500);
		assertEquals(String.valueOf(worth), Player.gold.toString());
		assertTrue(p.shows("num_white_" + worth % 10));
		assertTrue(p.shows("levelup"));
		assertTrue(monster() != null ? monster().isAlive : GameInfo.hitObject instanceof Chest);
	}

	@Test
	public void deathWaitsTenSecondsThenRevives()
	{
		savedGame().putLong("playerHP", 1).commit();
		Play p = play(null);
		for(int i = 0; i < 5 && Player.isAlive; i++)
		{
			p.tap(450, 800);
			p.waitFor(3000);
		}
		assertFalse(Player.isAlive);
		assertTrue(p.shows("\"Wait to revive\""));
		// The countdown shows the whole seconds left.
		Timer t = Global.playMenuScreen.disabledTimer;
		assertTrue(p.shows("dmgnumber" + (t.getTargetTime() - t.getElapsed()) / 1000));
		String hp = monster().hp.toString();
		p.tap(450, 800);
		assertEquals(hp, monster().hp.toString());

		p.waitFor(10000);
		assertTrue(Player.isAlive);
		assertTrue(Player.hpLeft.equal(Player.hpCapacity));
		assertFalse(p.shows("\"Wait to revive\""));
	}

	@Test
	public void bossIsRecordedAndShowsItsStatsThenTheChest()
	{
		savedGame().putInt("currentSubStage", 1).putLong("charmAtkDamage", 1000)
				.putBoolean("BossTutorial", true).putBoolean("ChestTutorial", true).commit();
		Play p = Play.start();
		Boss boss = (Boss) GameInfo.hitObject;
		tapUntil(p, 20, () -> !boss.isAlive);
		assertTrue(PixelHelper.getPrefBoolean("defeatedBoss0-1"));
		p.waitFor(1300);
		assertTrue(p.shows("\"Defeated "));
		assertTrue(p.shows("Taps/sec: "));
		p.tapOn("\"OK\"");
		p.waitFor(1000);
		assertTrue(GameInfo.hitObject instanceof Chest);
		assertTrue(p.shows("chest1"));
	}

	@Test
	public void manaRegeneratesWhileClosedAndEverySecond()
	{
		savedGame().putFloat("manaLeft", 0).putLong("manaRegenTime", TimeSystem.getCurrentTimeMilli() - 30000).commit();
		Play p = Play.start();
		float after = Player.manaLeft;
		assertTrue("mana " + after, after > 10 && after < 14);
		p.waitFor(3000);
		assertEquals(after + 3 * 0.34f, Player.manaLeft, 0.2f);
	}

	@Test
	public void tutorialTeachesTapExpMagicAndHp()
	{
		Play p = Play.start();
		// The story hides the HUD; each step shows its part of it.
		assertTrue(p.shows("\"Ahead lies far off lands"));
		assertFalse(p.shows("icon_map") || p.shows("num_white_"));
		p.tap(450, 800);
		assertTrue(p.shows("\"Tap anywhere to attack!\""));
		tapUntil(p, 40, () -> Player.tutorial == Player.Tutorial.EXP);
		assertTrue(p.shows("\"Great!!\\nThe green bar on top"));
		tapUntil(p, 40, () -> Player.tutorial == Player.Tutorial.Magic);
		assertTrue(p.shows("\"You can do more damage."));
		p.tapOn("icon_spell");
		assertTrue(Player.isMagicActive);
		tapUntil(p, 40, () -> Player.tutorial == Player.Tutorial.HP);
		assertTrue(p.shows("\"Awesome! But watch out."));
		tapUntil(p, 40, () -> Player.tutorial == Player.Tutorial.Done);
		assertTrue(p.shows("\"Collect gold. Explore"));
		tapUntil(p, 40, () -> Player.tutorial == Player.Tutorial.None);
		assertEquals(Player.Tutorial.None.ordinal(), PixelHelper.getPrefInt("TutorialNum", -1));
		assertTrue(p.shows("icon_map") && p.shows("num_white_"));
	}
}
