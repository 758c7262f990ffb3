package com.wellelia.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wellelia.objects.MagicItemInfo;
import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

// The game's own rules the jobs rest on: big numbers, their text and storage, levels, prices, legacy bonus.
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest
{
	private static final long DENOM = MyLong.DENOM;

	@Test
	public void myLongCarriesBorrowsAndSaturates()
	{
		MyLong a = new MyLong(DENOM - 1);
		assertTrue(a.add(1));
		assertArrayEquals(new long[] {0, 1, 0, 0, 0, 0, 0}, a.number);
		a.sub(new MyLong(2));
		assertEquals("99999999999999998", a.toStringLiteral());
		// A small long taken from a value with a higher section borrows from it.
		MyLong d = new MyLong(DENOM + 5);
		d.sub(10);
		assertEquals("99999999999999995", d.toStringLiteral());
		assertEquals(1, d.sign);

		// Mixed signs subtract magnitudes; an exact cancel leaves a positive zero.
		MyLong b = new MyLong(5);
		b.add(-8);
		assertEquals(-1, b.sign);
		assertEquals(3, b.number[0]);
		b.sub(new MyLong(-3));
		assertTrue(b.equal(0));
		assertEquals(1, b.sign);

		MyLong c = new MyLong("123456789012345678901234");
		assertEquals("123456789012345678901234", c.toStringLiteral());
		c.add(c);
		assertEquals("246913578024691357802468", c.toStringLiteral());
		c.set(DENOM / 2).mult(4);
		assertArrayEquals(new long[] {0, 2, 0, 0, 0, 0, 0}, c.number);
		assertEquals(0.25, new MyLong(50).div(new MyLong(200)), 1e-9);
		assertEquals(4, new MyLong(200).div(new MyLong(50)), 1e-9);

		// Overflow past the top section saturates and reports false.
		MyLong big = new MyLong(MyLong.HALFMAX);
		assertFalse(big.mult(3));
		assertEquals(DENOM - 1, big.number[6]);
		assertFalse(new MyLong(DENOM - 1, 6).add(new MyLong(1, 6)));
	}

	@Test
	public void myLongComparesAcrossSignsAndSections()
	{
		MyLong minus5 = new MyLong(-5), minus3 = new MyLong(-3), three = new MyLong(3);
		assertTrue(minus5.lessThan(minus3));
		assertTrue(minus5.lessThan(three));
		assertFalse(three.lessThanEqual(minus5));
		assertTrue(minus3.greaterThan(minus5));
		assertTrue(three.greaterThanEqual(3));
		assertTrue(new MyLong(1, 1).greaterThan(new MyLong(DENOM - 1)));
		assertTrue(new MyLong(DENOM - 1).lessThan(new MyLong(1, 1)));
		MyLong negativeZero = new MyLong();
		negativeZero.sign = -1;
		assertTrue(negativeZero.equal(new MyLong(0)));
	}

	@Test
	public void myLongPrefsRoundTripAndMigrateTheOldSingleLong()
	{
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		MyLong v = new MyLong("-12345678901234567890123456789012345678901234567890");
		v.setPref("worth");
		assertEquals(-1, PixelHelper.getPrefInt("worthSign", 0));
		assertEquals(78901234567890123L, PixelHelper.getPrefLong("worth1", 0));
		assertTrue(MyLong.getPrefNew("worth", 0).equal(v));
		assertTrue(MyLong.getPrefNew("nothing", 7).equal(7));

		// A value saved as one long under the bare key is moved to the section keys.
		PixelHelper.setPrefLong("myExp", 42);
		assertTrue(MyLong.getPrefNew("myExp", 0).equal(42));
		assertEquals(0, PixelHelper.getPrefLong("myExp", -1));
		assertEquals(42, PixelHelper.getPrefLong("myExp0", -1));
	}

	@Test
	public void numbersAreShortenedAndTiersWrittenInRomanNumerals()
	{
		assertEquals("0", Global.formatNumber(0));
		assertEquals("999", Global.formatNumber(999));
		assertEquals("1.5K", Global.formatNumber(1500));
		assertEquals("1.2M", Global.formatNumber(1234567));
		assertEquals("2B", Global.formatNumber(2000000000L));
		assertEquals("3KB", Global.formatNumber(3000000000000L));
		assertEquals("XIV", Global.roman(14));
		assertEquals("MCMXCIV", Global.roman(1994));
		assertEquals("", Global.roman(0));
		assertEquals("1.5K", new MyLong(1500).toString());
		assertEquals("2BB", new MyLong(2000000000000000000L).toString());
	}

	@Test
	public void levelsPricesAndLegacyBonus()
	{
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		PixelHelper.setPrefInt("TutorialNum", Player.Tutorial.None.ordinal());
		PixelHelper.setPrefInt("level", 10);
		PixelHelper.setPrefInt("mana", 2);
		PixelHelper.setPrefInt("strength", 3);
		PixelHelper.setPrefInt("levelPoints", -1);
		Play.start();
		// The goal is rebuilt as 130 * 1.6^(level-1), whole numbers; a negative point count is recomputed.
		assertTrue(Player.expGoal.equal(8896));
		assertEquals(6, Player.getLevelPoints());

		// One award may give several levels; the surplus carries over.
		Player.addExp(new MyLong(8896 + 14233 + 5));
		assertEquals(12, Player.level);
		assertTrue(Player.exp.equal(5));
		assertEquals(8, PixelHelper.getPrefInt("levelPoints", 0));
		assertEquals(12, PixelHelper.getPrefInt("level", 0));

		// A spell's price grows by 1.5 a level, its damage linearly; sets past 20 come in blocks of six.
		MagicItemInfo spell = GameInfo.spells[1];
		spell.level = 2;
		spell.calculate();
		assertEquals(2.25, spell.price.div(spell.basePrice), 1e-6);
		assertEquals(2, spell.benefit.div(spell.baseBenefit), 1e-6);
		assertEquals(32, GameInfo.getSpellSet(33)[0].index);
		assertEquals(37, GameInfo.getSpellSet(33)[5].index);

		// Legacy bonus: 0.04 a level, each further 17-level chunk up to the cycle times 1.62.
		Player.level = 40;
		Player.prestigeCycle = 0;
		assertEquals(1.6f, Player.getPrestigeGoldBonus(), 1e-4);
		Player.prestigeCycle = 1;
		assertEquals(0.68f + 0.68f * 1.62f + 6 * 0.04f * 1.62f, Player.getPrestigeGoldBonus(), 1e-3);
	}
}
