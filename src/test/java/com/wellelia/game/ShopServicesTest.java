/*
 * Checks shop purchases, the settings rows, sharing a boss win and the promotion checks, all
 * driven through MainActivity. Each purchase test taps a shop row and asserts that nothing was
 * granted. It then invokes the callback the game registered on MyEngine directly with a Purchase
 * for that SKU, and checks the grant, the thank-you dialog and how the shop's rows change
 * afterwards. Rows are found by their drawn label and tapped at a fixed X at that label's height.
 * Some tests write preferences before start, so the game loads with those values.
 */
package com.wellelia.game;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.InAppPurchase.Purchase;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;

// Jobs 20-28: the shop against the billing stand-in, settings, sharing a boss win, the promotion checks.
// Billing answers unpaid; a purchase is delivered only here, through the callbacks the game registered.
@RunWith(RobolectricTestRunner.class)
public class ShopServicesTest
{
	/**
	 * No side tutorials are marked seen here.
	 */
	private static Play start()
	{
		Play.savedGame();
		return Play.start();
	}

	private static void open(Play p, String... icons)
	{
		for(String icon : icons)
		{
			p.tapOn(icon);
			p.waitFor(500);
		}
	}

	// Taps the button of the shop or settings row whose text contains label.
	private static void tapRow(Play p, String label)
	{
		// Only the label's Y is used; X 735 lands on the row's button. If no label matches, find
		// returns null and this throws NullPointerException rather than an assertion error.
		p.tap(735, p.find(label)[1]);
		p.waitFor(100);
	}

	private static void deliver(String sku)
	{
		// Calls the game's consumable-purchase callback with the SKU, as a successful delivery
		// from billing would.
		MyEngine.onConsume.doCallback(new Purchase(sku));
	}

	private static void thanked(Play p)
	{
		p.waitFor(100);
		// dialogText joins title and message as "title: message", so endsWith checks the message
		// alone; button 1 closes the dialog.
		assertTrue(p.dialogText().endsWith("Thank you for your purchase!"));
		p.pressDialog(1);
	}

	@Test
	public void charmIsGrantedOnlyWhenBillingDelivers()
	{
		Play p = start();
		open(p, "icon_profile", "icon_shop");
		tapRow(p, "ATTK CHARM\\n+5 DMG");
		// A tap alone grants nothing and opens no dialog.
		assertTrue(Player.charmAtkDamage.equal(0) && p.dialog() == null);
		deliver(Global.SKU_ATTACK_CHARM);
		thanked(p);
		assertTrue(Player.charmAtkDamage.equal(5));
		// The bought charm's row is gone from the shop.
		assertFalse(p.shows("ATTK CHARM"));

		// A purchase that arrives while the relaunched game is still loading is kept and granted at load.
		tapRow(p, "MAGIC CHARM\\n+11 DMG");
		Global.isGameLoaded = false; // as in a new process (statics outlive the harness's relaunch)
		// An array, so the posted lambda can write the flag the test reads afterwards.
		boolean[] loadedAtDelivery = {true};
		// The task waits on the main looper and runs while restart idles it for the new launch; it
		// records whether loading had finished at delivery time.
		new Handler(Looper.getMainLooper()).post(() -> {
			loadedAtDelivery[0] = Global.isGameLoaded;
			deliver(Global.SKU_MAGIC_CHARM);
		});
		p.restart();
		// Delivery came before load finished, and the thank-you plus the charm then show that it
		// was applied once loading completed.
		assertFalse(loadedAtDelivery[0]);
		thanked(p);
		assertTrue(Player.charmMagicDamage.equal(11));
		open(p, "icon_profile");
		assertTrue(p.shows("\"+5\"") && p.shows("\"+11\""));
	}

	@Test
	public void seedGoldIsGrantedOnlyWhenBillingDelivers()
	{
		Play p = start();
		open(p, "icon_profile", "icon_shop");
		// Dragging 600 pixels upward scrolls the shop down to the gold row.
		p.swipe(450, 1200, 450, 600);
		p.waitFor(500);
		tapRow(p, "in\\ngold.");
		assertTrue(Player.gold.equal(0));
		deliver(Global.SKU_GOLD);
		thanked(p);
		// The grant raises both gold and the stored worth by 2500.
		assertTrue(Player.gold.equal(2500));
		assertTrue(MyLong.getPrefNew("worth", 0).equal(2500));
	}

	@Test
	public void noAdsIsGrantedOnlyWhenBillingDelivers()
	{
		Play p = start();
		open(p, "icon_profile", "icon_shop");
		tapRow(p, "Remove all ads.");
		assertTrue(PixelEngineSettings.isAdOn);
		// Ad removal comes through the premium callback, not the consumable one.
		MyEngine.onPremiumConsume.doCallback(new Purchase(Global.SKU_NO_ADS));
		thanked(p);
		assertFalse(PixelEngineSettings.isAdOn);
		assertTrue(PixelHelper.getPrefBoolean("isAdRemoved", false));
		assertFalse(p.shows("Remove all ads."));
	}

	@Test
	public void autoAttackIsGrantedOnlyWhenBillingDelivers()
	{
		Play p = start();
		open(p, "icon_profile", "icon_shop");
		tapRow(p, "Auto-attack 1");
		// Taps per second go from 3 to 5 with tier 1, and to 7 when tier 2 arrives through the
		// restored-purchases callback with a one-item list.
		assertEquals(3, GameInfo.autoTapPerSec);
		MyEngine.onPremiumConsume.doCallback(new Purchase(Global.SKU_AUTO_CLICK1));
		thanked(p);
		assertEquals(5, GameInfo.autoTapPerSec);
		assertTrue(p.shows("Auto-attack 2"));

		// A restored second tier raises it again; the reopened shop offers no more.
		MyEngine.onPremiumFound.doCallback(new ArrayList<>(Arrays.asList(new Purchase(Global.SKU_AUTO_CLICK2))));
		assertEquals(7, GameInfo.autoTapPerSec);
		p.back();
		open(p, "icon_shop");
		assertFalse(p.shows("Auto-attack"));
	}

	@Test
	public void soundToggleIsKeptAndLinksDoNothing()
	{
		Play p = start();
		open(p, "icon_profile", "icon_setting");
		tapRow(p, "Sound is on.");
		// The button shows the state a tap switches to, so ON is drawn while sound is off.
		assertTrue(p.shows("\"Sound is off.\"") && p.shows("\"ON\"") && !PixelEngineSettings.isSoundOn);
		tapRow(p, "Sound is off.");
		assertTrue(p.shows("\"Sound is on.\"") && p.shows("\"OFF\"") && PixelEngineSettings.isSoundOn);
		tapRow(p, "Sound is on.");
		// The share links open no dialog and leave the sound setting alone.
		tapRow(p, "Twitter!");
		tapRow(p, "Facebook!");
		assertTrue(p.shows("\"Sound is off.\"") && p.dialog() == null);

		// The sound setting is read back from preferences on relaunch.
		p.restart();
		assertFalse(PixelEngineSettings.isSoundOn);
		open(p, "icon_profile", "icon_setting");
		assertTrue(p.shows("\"Sound is off.\"") && p.shows("\"ON\""));
	}

	@Test
	public void sharingABossWinPaysNothingWhenNotShared()
	{
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		PixelHelper.setPrefBoolean("ChestTutorial", true);
		PixelHelper.setPrefBoolean("BossTutorial", true);
		PixelHelper.setPrefInt("currentSubStage", 1); // the boss of Forest 2, not beaten yet
		// High stats let at most 100 taps reach the boss win screen.
		PixelHelper.setPrefInt("strength", 1000);
		PixelHelper.setPrefInt("dex", 300);
		Play p = start();
		for(int i = 0; i < 100 && !p.shows("\"Share\""); i++)
			p.tap(450, 800);
		assertTrue(p.shows("\"Defeated Forest 2 Boss\"") && p.shows("\"Share and get "));
		MyLong gold = new MyLong(Player.gold);

		// Tapping Share shows the banner and hides the button; 300 ms later the button returns,
		// with no thanks and gold unchanged.
		p.tapOn("\"Share\"");
		assertTrue(p.shows("\"DEFEATED FOREST 2\\nBOSS\"") && !p.shows("\"Share\""));
		p.waitFor(300);
		assertTrue(p.shows("\"Share\"") && p.shows("\"Share and get ") && !p.shows("Thanks for sharing"));
		assertTrue(Player.gold.equal(gold));

		p.tapOn("\"OK\"");
		p.waitFor(300);
		// OK closes the win screen and a chest is drawn next.
		assertTrue(!p.shows("\"Share\"") && p.shows("chest"));
	}

	@Test
	public void promotionRateAndAdChecksGrantNothing()
	{
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		PixelHelper.setPrefBoolean("reviewThresholdMet", true);
		// 30 minutes of play, 1,800,000 ms, with the review threshold already met, so both checks
		// are due at this launch.
		PixelHelper.setPrefLong("absolutePlayTime", 30 * 60 * 1000);
		PixelHelper.setPrefString("packageToMonitorRpgClicker", "com.example.othergame");
		new MyLong(500).setPref("incentiveMoney");
		Play p = start();
		open(p, "icon_profile");
		assertTrue(PixelHelper.getPrefLong("rateLastAsked", 0) > 0); // the rate check ran; RateMe showed nothing
		assertTrue(PixelHelper.getPrefLong("lastAdShown", 0) > 0);   // so the interstitial check ran too
		p.back();
		p.waitFor(500);
		open(p, "icon_map");
		assertTrue(p.shows("\"Forest\"") && p.dialog() == null);
		// The stored incentive money is still 500 and was not paid into gold.
		assertTrue(Player.gold.equal(0) && MyLong.getPrefNew("incentiveMoney", 0).equal(500));
	}
}
