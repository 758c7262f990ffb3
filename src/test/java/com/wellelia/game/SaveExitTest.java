/*
 * Checks that a saved game's progress comes back after MainActivity is paused, destroyed and
 * created again, and that the back key on the play screen asks before leaving. Both tests begin in
 * startSaved, which writes preferences before launch so the game loads them as a saved game, and
 * then drive it only through Play's taps, back key and dialog buttons. The relaunch test snapshots
 * the game's statics as one string with state(), restarts, and requires the same string. It then
 * checks that the same values are drawn on the profile, weapon and equipment screens. The exit
 * test compares in-memory play time with its preference before and after the exit dialog's
 * positive button.
 */
package com.wellelia.game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wellelia.objects.MagicItemInfo;
import com.wellelia.objects.Monster;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.ShopItemInfo;
import com.wellelia.pixelengine.EngineThread.EngineState;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

// Jobs 30-31: progress is kept across a pause and relaunch; back on the play screen asks to exit.
@RunWith(RobolectricTestRunner.class)
public class SaveExitTest
{
	/**
	 * The relaunch loop allows at most five restarts, so if every start draws a chest the game is
	 * returned with a foe that is still not a Monster, and later taps meet a chest.
	 */
	private static Play startSaved()
	{
		Play.savedGame("LevelUp", "WeaponUpgrade", "MapUpgrade", "Equipment", "Boss", "Chest");
		new MyLong(5000).setPref("worth");
		Play p = Play.start();
		// The first foe is now and then a chest; the saved game is relaunched until it is a monster.
		for(int i = 0; i < 5 && !(GameInfo.hitObject instanceof Monster); i++)
			p.restart();
		return p;
	}

	// A saved equipment piece with every stat the game writes.
	private static String item(String type, String name)
	{
		// Concatenates a JSON object with fixed type and name, str 2, value as the string "100"
		// and an image name, then one zero field per listed key; item("Helm", "Iron Cap") ends
		// with ,"polymorphPct":0}.
		StringBuilder s = new StringBuilder("{\"type\":\"" + type + "\",\"name\":\"" + name + "\",\"str\":2,\"value\":\"100\",\"imageString\":\"armor_a_1\"");
		for(String k : "spellSpeedPercent percentGold percentTreasure percentExp criticalPercent rarity hitFire hitIce hitLightning gainHPPHitPct gainMPPHitPct gainHPPKillPct hitFirePct hitIcePct hitLightningPct polymorphPct".split(" "))
			s.append(",\"").append(k).append("\":0");
		return s.append('}').toString();
	}

	@Test
	public void progressIsKeptAcrossRelaunch()
	{
		// These writes must come before startSaved launches the activity, because the game reads
		// them while it loads.
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		PixelHelper.setPrefInt("level", 6);
		new MyLong(100).setPref("myExp");
		PixelHelper.setPrefInt("levelPoints", 0);
		PixelHelper.setPrefInt("strength", 3);
		PixelHelper.setPrefInt("dex", 3);
		PixelHelper.setPrefInt("currentSubStage", 1);
		PixelHelper.setPrefBoolean("0-1isTraveled", true);
		PixelHelper.setPrefBoolean("0-2isTraveled", true);
		PixelHelper.setPrefBoolean("defeatedBoss0-1", true);
		PixelHelper.setPrefBoolean("defeatedBoss0-2", true);
		PixelHelper.setPrefInt("stageUnlocked", 2);
		PixelHelper.setPrefInt("spell2Level", 1);
		PixelHelper.setPrefInt("EquippedSpellIndex", 1);
		PixelHelper.setPrefString("Inventory", "{\"0\":" + item("Helm", "Iron Cap") + "}");
		PixelHelper.setPrefString("Equipments", "{\"armor\":" + item("Armor", "Old Vest") + "}");
		new MyLong(7).setPref("charmAtkDamage");
		Play p = startSaved();
		// Play a little: kill for gold and EXP, upgrade the weapon.
		for(int i = 0; i < 80 && Player.exp.equal(100); i++)
			p.tap(450, 800);
		assertFalse(Player.exp.equal(100));
		p.waitFor(2000);
		p.tapOn("icon_profile");
		p.waitFor(500);
		p.tapOn("icon_sword");
		p.waitFor(500);
		// The escaped quotes limit the match to a drawn text label that is exactly ¤75, not any
		// label that merely contains it.
		p.tapOn("\"¤75\"");
		p.waitFor(500);
		String before = state();
		// Only part of the snapshot is pinned here, because gold and EXP depend on how the kills
		// went: level 6, no points, intel/strength/dex 1/3/3, first weapon at level 2, the first
		// two spells at level 1, weapon 0 and spell 1 equipped, sub-stage 0-1, Old Vest worn,
		// charms 7 and 0, tutorial None.
		assertTrue(before, before.startsWith("L6 P0 S1/3/3 W2,0,") && before.contains(" M1,1,0,") && before.contains(" E0/1 @0-1 Ttrue I2 AOld Vest C7/0 None"));

		// Since state() includes gold and EXP, this equality also needs those two exact values
		// back after the relaunch.
		p.restart();
		assertEquals(before, state());
		p.tapOn("icon_profile");
		p.waitFor(500);
		assertTrue(p.shows("\"LVL: 6\"") && p.shows("\"STR (+5% ATTK") && p.shows("\"+7\""));
		p.tapOn("icon_sword");
		p.waitFor(500);
		// The double backslash puts a literal backslash and n into the search text, which is the
		// form this label takes in the frame's labels.
		assertTrue(p.shows("\"[Equipped]\\nLevel 2\""));
		p.back();
		p.waitFor(500);
		p.tapOn("icon_equip");
		p.waitFor(500);
		// One saved helm is shown as 1 of 10 inventory slots.
		assertTrue(p.shows("\"Iron Cap\"") && p.shows("\"Inventory\\n1/10\""));
	}

	// What a relaunch must keep.
	private static String state()
	{
		// Each field has a letter tag, so when the assertion fails the message shows which
		// restored value differs, for example L6 against L5 for the level.
		StringBuilder s = new StringBuilder("L" + Player.level + " P" + Player.getLevelPoints() + " S" + Player.intel + "/" + Player.strength + "/" + Player.dex + " W");
		for(ShopItemInfo w : GameInfo.weapons)
			s.append(w.level).append(',');
		s.append(" M");
		for(MagicItemInfo m : GameInfo.spells)
			s.append(m.level).append(',');
		return s.append(" E" + GameInfo.equippedWeapon.index + "/" + GameInfo.equippedMagic.index + " @" + Global.currentStage + "-" + Global.currentSubStage
				+ " T" + PixelHelper.getPrefBoolean("0-2isTraveled", false) + " I" + Global.armorScreen.sliderList.itemList.size()
				+ " A" + Global.armorScreen.armor.name + " C" + Player.charmAtkDamage + "/" + Player.charmMagicDamage + " " + Player.tutorial
				+ " G" + Player.gold.toStringLiteral() + " X" + Player.exp.toStringLiteral()).toString();
	}

	@Test
	public void backAsksToExitAndYesSavesAndStops()
	{
		Play p = startSaved();
		// Back on another screen closes that screen.
		p.tapOn("icon_profile");
		p.waitFor(500);
		p.back();
		p.waitFor(500);
		// Back on the profile screen closes it and opens no dialog.
		assertFalse(p.shows("\"LVL:"));
		assertNull(p.dialog());

		// A second back, now on the play screen, opens the exit dialog; button 2 is the negative
		// one and play continues.
		p.back();
		assertTrue(p.dialogText().startsWith("Exit Game: "));
		p.pressDialog(2);
		assertNull(p.dialog());
		// Play goes on: the play time grows, and only writeData saves it.
		long played = Global.absolutePlayTime;
		p.waitFor(2000);
		assertTrue(Global.absolutePlayTime > played);
		assertEquals(EngineState.Running, ObjectRegistry.engineThread.mEngineState);

		// Before exit the stored play time trails the in-memory one; the positive button must
		// store the exact current value and stop the engine.
		assertTrue(PixelHelper.getPrefLong("absolutePlayTime", 0) < Global.absolutePlayTime);
		p.back();
		p.pressDialog(1);
		assertEquals(Global.absolutePlayTime, PixelHelper.getPrefLong("absolutePlayTime", 0));
		assertEquals(EngineState.Stopped, ObjectRegistry.engineThread.mEngineState);
	}
}
