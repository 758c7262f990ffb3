package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.PixelHelper;

// Jobs 6-9: open chests and take what they hold, equip, inspect and unequip armour, sell equipment.
@RunWith(RobolectricTestRunner.class)
public class EquipmentTest
{
	// Boots with +2400% chest chance: every spawn after a chest is a chest again.
	private static final String LUCKY_BOOTS = item("Boot", "Lucky Boots", "percentTreasure", 24, 100);

	@Test
	public void chestGivesCharmGoldOrEquipment() throws JSONException
	{
		// Stage 0 chests hold no equipment; with a huge attack charm an attack roll turns into gold, a magic roll into a charm.
		saveGame(0, "{}", "{\"boot\":" + LUCKY_BOOTS + "}");
		Play p = Play.start();
		boolean charm = false, gold = false;
		MyLong total = new MyLong();
		for(int i = 0; i < 20 && !(charm && gold); i++)
		{
			openChest(p);
			if(p.shows("Magic Charm!"))
			{
				p.tapOn("\"EQUIP\"");
				assertTrue(MyLong.getPrefNew("charmMagicDamage", 0).greaterThan(0));
				charm = true;
			}
			else
			{
				String amount = text(p, " gold");
				total.add(Long.parseLong(amount.substring(0, amount.indexOf(' '))));
				p.tapOn("\"TAKE\"");
				assertEquals(total.toString(), Player.gold.toString());
				gold = true;
			}
			assertFalse(p.shows("You "));
		}
		assertTrue(charm && gold);

		// Stage 1 with few pieces found: chests hold equipment. The 10th piece fills the inventory.
		saveGame(1, inventory(9), "{\"boot\":" + LUCKY_BOOTS + "}");
		PixelHelper.setPrefInt("equipmentFoundCount", 4);
		p.restart();
		openChest(p);
		assertTrue(p.shows("New equipment!"));
		p.tapOn("\"TAKE\"");
		assertEquals(10, new JSONObject(PixelHelper.getPrefString("Inventory")).length());
		openChest(p);
		assertTrue(p.shows("Inventory is full!"));
		assertTrue(p.shows("\"SELL\"") && p.shows("\"INVT\"") && !p.shows("\"TAKE\""));
		p.tapOn("\"INVT\"");
		p.waitFor(1000);
		assertTrue(p.shows("Inventory\\n10/10"));
	}

	@Test
	public void equipsAPieceFromTheInventory() throws JSONException
	{
		saveGame(0, "{\"0\":" + item("Helm", "Knight Helm", "str", 20, 500) + "}",
				"{\"helm\":" + item("Helm", "Leather Cap", "str", 5, 50) + "}");
		Play p = openArmorScreen();
		p.tapOn("\"Knight Helm\"");
		assertTrue(p.shows("\"Leather Cap\""));
		p.tapOn("\"Equip\"");
		p.waitFor(300);
		assertEquals(20, Player.strBonus);
		assertTrue(p.shows("STR (+21% ATTK"));
		assertTrue(PixelHelper.getPrefString("Equipments").contains("Knight Helm"));
		assertTrue(PixelHelper.getPrefString("Inventory").contains("Leather Cap"));
		assertFalse(PixelHelper.getPrefString("Inventory").contains("Knight Helm"));
	}

	@Test
	public void unequipsAnEquippedSlot()
	{
		saveGame(0, "{}", "{\"helm\":" + item("Helm", "Knight Helm", "str", 20, 500) + "}");
		Play p = openArmorScreen();
		assertEquals(20, Player.strBonus);
		// A back swipe over the open piece goes back to the slots and stays on this screen.
		p.tapOn("armor_h_1");
		p.swipe(100, 520, 600, 520);
		p.waitFor(500);
		assertTrue(p.shows("Inventory\\n0/10") && !p.shows("\"Unequip\""));
		p.tapOn("armor_h_1");
		assertTrue(p.shows("\"Knight Helm\"") && p.shows("\"STR: 20"));
		p.tapOn("\"Unequip\"");
		p.waitFor(300);
		assertEquals(0, Player.strBonus);
		assertTrue(p.shows("STR (+1% ATTK") && p.shows("Inventory\\n1/10"));
		assertFalse(PixelHelper.getPrefString("Equipments").contains("Knight Helm"));
		assertTrue(PixelHelper.getPrefString("Inventory").contains("Knight Helm"));
	}

	@Test
	public void sellsEquipmentFromTheChestOrTheInventory()
	{
		// A chest at stage 1 holds equipment; SELL asks first, No keeps it.
		saveGame(1, "{\"0\":" + item("Helm", "Knight Helm", "str", 20, 500) + "}", "{}");
		PixelHelper.setPrefInt("equipmentFoundCount", 4);
		Play p = Play.start();
		openChest(p);
		String title = text(p, "\u00A4");
		String worth = title.substring(title.indexOf('\u00A4') + 1);
		p.tapOn("\"SELL\"");
		assertTrue(p.shows("Sell equipment?"));
		p.tapOn("\"No\"");
		assertTrue(p.shows("New equipment!"));
		p.tapOn("\"SELL\"");
		p.tapOn("\"Yes\"");
		assertFalse(p.shows("New equipment!"));
		assertEquals(worth, Player.gold.toString());

		// From the inventory: the row's Sell, then Yes.
		MyLong before = new MyLong().set(Player.gold);
		p.tapOn("icon_profile");
		p.waitFor(500);
		p.tapOn("icon_equip");
		p.waitFor(500);
		p.tapOn("\"Knight Helm\"");
		p.tapOn("\"Sell\"");
		p.tapOn("\"Yes\"");
		before.add(500);
		assertEquals(before.toString(), Player.gold.toString());
		assertEquals("{}", PixelHelper.getPrefString("Inventory"));
		assertTrue(p.shows("Inventory\\n0/10"));
	}

	// A saved game past the tutorial at the given stage, a boss chest pending (the first spawn is a chest, no monster coins)
	// and a huge attack charm so one tap opens a chest.
	private static void saveGame(int stage, String inventory, String equipments)
	{
		Play.savedGame("Equipment", "WeaponUpgrade", "MapUpgrade", "LevelUp", "Boss", "Chest");
		PixelHelper.setPrefFloat("version", 99);
		PixelHelper.setPrefInt("currentStage", stage);
		PixelHelper.setPrefBoolean("defeatedBoss" + stage + "-0", true);
		PixelHelper.setPrefBoolean("spawnBossChest", true);
		PixelHelper.setPrefString("Inventory", inventory);
		PixelHelper.setPrefString("Equipments", equipments);
		new MyLong().set(1000000).setPref("charmAtkDamage");
		PixelHelper.setPrefString("charmAtkImage", "atkcharm1");
	}

	// A saved piece as the game writes it: every float field present (a missing one loads as NaN).
	private static String item(String type, String name, String stat, int amount, int value)
	{
		StringBuilder s = new StringBuilder("{");
		for(String f : new String[] {"rarity", "spellSpeedPercent", "percentGold", "percentTreasure", "percentExp", "criticalPercent", "hitFire", "hitIce",
				"hitLightning", "gainHPPHitPct", "gainMPPHitPct", "gainHPPKillPct", "hitFirePct", "hitIcePct", "hitLightningPct", "polymorphPct"})
			s.append('"').append(f).append("\":0,");
		return s.append(String.format("\"type\":\"%s\",\"name\":\"%s\",\"imageString\":\"armor_%c_1\",\"value\":\"%d\",\"%s\":%d,\"statsString\":\"%S: %d\\n\"}",
				type, name, Character.toLowerCase(type.charAt(0)), value, stat, amount, stat, amount)).toString();
	}

	private static String inventory(int n)
	{
		StringBuilder s = new StringBuilder("{");
		for(int i = 0; i < n; i++)
			s.append(i == 0 ? "" : ",").append('"').append(i).append("\":").append(item("Shield", "Buckler " + i, "dex", 1, 10));
		return s.append('}').toString();
	}

	private static Play openArmorScreen()
	{
		Play p = Play.start();
		p.tapOn("icon_profile");
		p.waitFor(500);
		p.tapOn("icon_equip");
		p.waitFor(500);
		return p;
	}

	// Taps the chest until it opens and its dialog shows.
	private static void openChest(Play p)
	{
		for(int i = 0; i < 60 && !p.shows("You ") && !p.shows("equipment!") && !p.shows("is full!"); i++)
		{
			p.tap(450, 700);
			p.waitFor(100);
		}
	}

	// Text of the first drawn text item containing part.
	private static String text(Play p, String part)
	{
		for(String s : p.screen())
			if(s.startsWith("\"") && s.contains(part))
				return s.substring(1, s.lastIndexOf('"'));
		throw new AssertionError("no text with " + part);
	}
}
