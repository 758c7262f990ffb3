package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The Database class for a caller: tables from the SQL string resources, packs, scores, hints, rate prompts.
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest
{
	@Test
	public void storesPacksScoresHintsAndRatePrompts()
	{
		Database db = new Database(RuntimeEnvironment.getApplication(), 1);

		assertFalse(db.isPackUnlocked("forest"));
		db.unlockPack("forest");
		db.unlockPack("forest");
		assertTrue(db.isPackUnlocked("forest"));

		// A level row is rewritten only when the move count improves.
		db.saveScore("forest", 4, 1, 2, 30);
		db.saveScore("forest", 4, 1, 1, 40);
		assertEquals(2, db.getLevelStatus("forest", 4, 1));
		db.saveScore("forest", 4, 2, 1, 20);
		db.saveScore("forest", 4, 2, 3, 10);
		assertEquals(3, db.getLevelStatus("forest", 4, 2));
		assertEquals(30, db.getBestMove("forest", 4, 1));
		assertEquals(0, db.getBestMove("forest", 4, 3));
		assertEquals(-1, db.getLevelStatus("forest", 4, 3));
		db.saveScore("desert", 5, 1, 2, 12);
		assertEquals(2, db.getNumberOfLevelsCleared("forest"));
		assertEquals(3, db.getTotalNumberOfLevelsCleared());

		// A timed score keeps the higher value.
		db.saveTimedScore(4, 60, 100);
		db.saveTimedScore(4, 60, 80);
		assertEquals(100, db.getBestTimedScore(4, 60));
		db.saveTimedScore(4, 60, 120);
		assertEquals(120, db.getBestTimedScore(4, 60));
		assertEquals(0, db.getBestTimedScore(5, 60));

		// Three hints to start with; the fourth call is refused.
		assertTrue(db.useHint());
		assertTrue(db.useHint());
		assertTrue(db.useHint());
		assertFalse(db.useHint());

		db.incrementNumRateAsked();
		db.incrementNumRateAsked();
		assertEquals("2", db.getStringDataFromTable("GameSetting", "value", "uniqueKey", "numRateAsked"));
		assertEquals("3", db.getStringDataFromTable("GameSetting", "value", "uniqueKey", "levelsWonOnRate"));
	}
}
