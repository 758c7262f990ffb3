/*
 * Sets up in-app purchasing for the configured platform and grants purchased items. onBootstrap
 * chooses the SKU strings, builds the Google or Amazon purchase object, and registers the
 * consumable and premium lists and the callbacks before calling setup. Purchases arriving through
 * the callbacks go to completePurchase when the game is loaded. Otherwise the SKU is parked in the
 * "SKUToPurchase" preference, which completePurchase clears once it has granted and recorded the
 * item. Premium purchases found on the account go through nonConsumableFound.
 */
package com.wellelia.game;

import android.content.Context;

import com.wellelia.objects.Charm;
import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPArryCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPCallback;
import com.wellelia.pixelengine.Engine;
import com.wellelia.pixelengine.InAppPurchase.AmazonIAP;
import com.wellelia.pixelengine.InAppPurchase.GoogleIAP;
import com.wellelia.pixelengine.InAppPurchase.Purchase;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;

public class MyEngine extends Engine{

	public MyEngine(Context context) {
		super(context);
	}

	@Override
	public void onBootstrap() {
		//InApp Purchase set up
		if(PixelEngineSettings.isSupportIAP) {

			if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android))
			{
				Global.SKU_MAGIC_CHARM="rpgclicker.magic_charm";
				Global.SKU_ATTACK_CHARM="rpgclicker.attack_charm";
				Global.SKU_GOLD="rpgclicker.gold";
				Global.allConsumableSKUs = Arrays.asList(Global.SKU_MAGIC_CHARM, Global.SKU_ATTACK_CHARM, Global.SKU_GOLD);
				Global.allPremiumSKUs = Arrays.asList(Global.SKU_NO_ADS, Global.SKU_AUTO_CLICK1, Global.SKU_AUTO_CLICK2);

				// The Google implementation is built from the context and the
				// base64EncodedPublicKey field.
				ObjectRegistry.pixelIAP = new GoogleIAP(ObjectRegistry.context, base64EncodedPublicKey);
			}
			else if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.amazon))
			{
				Global.SKU_MAGIC_CHARM="rpgclicker.magic_charm";
				Global.SKU_ATTACK_CHARM="rpgclicker.attack_charm";
				Global.SKU_GOLD="rpgclicker.gold";
				Global.allConsumableSKUs = Arrays.asList(Global.SKU_MAGIC_CHARM, Global.SKU_ATTACK_CHARM, Global.SKU_GOLD);

				// This branch sets only the consumable SKUs, so addToPremium below receives
				// Global.allPremiumSKUs as it already stands.
				ObjectRegistry.pixelIAP = new AmazonIAP();
			}
			ObjectRegistry.pixelIAP.addToConsumable(Global.allConsumableSKUs);
			ObjectRegistry.pixelIAP.addToPremium(Global.allPremiumSKUs);

			// Only one pending SKU is kept, so a second purchase before the game loads overwrites
			// the first.
			onConsume = new PixelIAPCallback() {
				@Override
				public void doCallback(Purchase purchase) {
					//grant the user the item if their game is loaded. else, set the prefs
					if(Global.isGameLoaded) {
						completePurchase(purchase.getSku());
					}
					else {
						PixelHelper.setPrefString("SKUToPurchase", purchase.getSku());
					}
				}
			};

			onPremiumConsume = new PixelIAPCallback() {
				@Override
				public void doCallback(Purchase purchase) {
					//grant the user the item if their game is loaded. else, set the prefs
					if(Global.isGameLoaded) {
						completePurchase(purchase.getSku());
					}
					else {
						PixelHelper.setPrefString("SKUToPurchase", purchase.getSku());
					}
				}
			};
			// Each premium purchase found is replayed so that its flag is restored.
			onPremiumFound = new PixelIAPArryCallback() {
				@Override
				public void doCallback(ArrayList<Purchase> purchases) {
					for (Purchase purchase : purchases) {
						nonConsumableFound(purchase.getSku());
					}
				}
			};

			ObjectRegistry.pixelIAP.setOnInventoryFinish(new GenericCallback() {
				@Override
				public void doCallback() {
				}
			});
			ObjectRegistry.pixelIAP.setOnConsumeProduct(onConsume);
			ObjectRegistry.pixelIAP.setOnPremiumBought(onPremiumConsume);
			ObjectRegistry.pixelIAP.setOnPremiumFound(onPremiumFound);

			// setup is called only after every callback above has been registered.
			ObjectRegistry.pixelIAP.setup();
		}
	}
	 String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	 public static PixelIAPCallback onConsume;
	 public static PixelIAPCallback onPremiumConsume;
	 public static PixelIAPArryCallback onPremiumFound;

	 /**
	  * Only the no-ads SKU and the two auto-click SKUs have an effect here; any other SKU is only
	  * logged.
	  */
	 public static void nonConsumableFound(String sku)
	 {
		 DebugLog.e("RPGClicker", "FOUND: "+sku);
		if (sku.equals(Global.SKU_NO_ADS)) {
			PixelHelper.setPrefBoolean("isAdRemoved", true);
			PixelAds.removeBannerAd();
			PixelEngineSettings.isAdOn = false;
		} else if (sku.equals(Global.SKU_AUTO_CLICK1) || sku.equals(Global.SKU_AUTO_CLICK2)) {
			// Each auto-click product gets its own preference, keyed by the SKU plus "Disk",
			// before GameInfo.checkAutoAttack is called.
			PixelHelper.setPrefBoolean(sku+"Disk", true);
			GameInfo.checkAutoAttack();
		}
	 }

	 /**
	  * A single static Charm is reused for every charm purchase, so equipCharm receives the same
	  * object each time with its fields overwritten.
	  */
	 private static Charm charm=new Charm();
	public static void completePurchase(String sku)
	{
		// Returns early on an empty SKU, which covers the empty string this method stores in
		// "SKUToPurchase" when it finishes.
		if (sku == null || sku.length() == 0) return;

		if(sku.equals(Global.SKU_MAGIC_CHARM))
		{
			// Pooled temporary holding the saved bonus, defaulting to 0, and freed once the charm
			// is equipped.
			MyLong dmg=MyLong.getTemp();
			//update stats
			dmg.getPref("magicCharmBonus",0L);
			charm.type=Charm.CharmType.MagicCharm;
			charm.value.set(dmg);
			charm.image="bonuscharm";
			Player.equipCharm(charm);
			dmg.free();
		}
		else if(sku.equals(Global.SKU_ATTACK_CHARM))
		{
			MyLong dmg=MyLong.getTemp();
			dmg.getPref("atkCharmBonus",0L);
			charm.type=Charm.CharmType.AttkCharm;
			charm.value.set(dmg);
			charm.image="bonuscharm2";
			Player.equipCharm(charm);
			dmg.free();
		}
		else if(sku.equals(Global.SKU_GOLD))
		{
			MyLong seedAmount=MyLong.getTemp();
                GameInfo.getPremiumGold(seedAmount);
                Global.addMoney(seedAmount);
			seedAmount.free();
			Global.writeData();
		}
		else
		{
			// Any SKU not matched above is treated as a premium unlock. The auto-click tutorial
			// starts only on prestige cycle 0 and only while "AutoTutorial" is false.
			nonConsumableFound(sku);
			Global.bonusScreen.checkAndAddAutoClicker();
			if(Player.prestigeCycle==0 && !PixelHelper.getPrefBoolean("AutoTutorial",false))Player.setTutorial(Player.Tutorial.AutoClicker);
		}
		PixelHelper.alert("Thank you for your purchase!");
        if(Global.bonusScreen!=null)Global.bonusScreen.setButtons();
		// A per-SKU preference counter numbers each purchase event, so the third purchase of one
		// SKU is tracked with suffix "-3".
		int analyticCount=PixelHelper.getPrefInt(sku, 0)+1;
		PixelHelper.setPrefInt(sku, analyticCount);
		if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.amazon))
		{
			ObjectRegistry.analytics.trackEvent("Amazon Purchased: "+sku+"-"+analyticCount);
		}
		else
		{
			ObjectRegistry.analytics.trackEvent("Purchased: "+sku+"-"+analyticCount);
		}
		MySound.play(MySound.buy,1);
		// The pending SKU is cleared last, only after the grant and tracking above have run.
		PixelHelper.setPrefString("SKUToPurchase","");
	}
}
