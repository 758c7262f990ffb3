/*
 * Builds and refreshes the shop screen's in-app purchase entries: ad removal, attack and magic
 * charms, a gold pack and an auto-attack tier. allocate creates the entries, and each entry's
 * callback starts a purchase of its SKU. activate and setButtons then re-read GameInfo and Player
 * to update each entry's text, enabled state and list position. Premium values pass through MyLong
 * temporaries taken with getTemp and handed back with free. checkPremiumCharms flashes the
 * character screen's shop button when a charm upgrade exists whose entry is not in the list.
 */
package com.wellelia.game.Screens;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.Player;
import com.wellelia.objects.MiscItem;
import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;

public class BonusScreen extends ShopScreen {

	private MiscItem atkCharmButton;
	private MiscItem magicCharmButton;
	private MiscItem cashButton;
	private MiscItem noAdsButton;
	/**
	 * Set to null once both auto-attack tiers are stored as bought, so every use checks it for
	 * null first.
	 */
	public MiscItem autoAttkButton;
	
	public BonusScreen()
	{
		
	}
	
	public void activate()
	{
		super.activate();
		// Stops any flash that checkPremiumCharms started on the character screen's button and
		// restores its icon before the entries are refreshed.
		Global.charScreen.bonusButton.clearEffects();
		Global.charScreen.bonusButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_shop"));
		setButtons();
	}
	
	public void setButtons()
	{
		if(PixelEngineSettings.isSupportIAP)
		{
			MyLong pg = MyLong.getTemp();
			GameInfo.getPremiumGold(pg);
			// All refreshing is skipped until allocate has created the entries, since cashButton
			// is only set there.
			if(cashButton != null)
			{
				cashButton.enable();
				
				MyLong diff = MyLong.getTemp().set(Player.gold);
				
				// if adding the seed money would overflow, only grant what still fits
				if(!diff.add(pg))
				{
					// diff is reduced by the current gold, leaving the amount that can still be
					// added; below the threshold the pack is disabled, otherwise the pack offers
					// that reduced amount.
					diff.sub(Player.gold);
					if(diff.lessThan(2500000000000000000L)) {
						cashButton.disable();
					}
					else
					{
						pg.set(diff);
					}
				}
				
				diff.free();
				String goldString = pg.toString();
				cashButton.setDescription("Get \u00A4" + goldString + " in\ngold.");
				// pg is freed here on every path.
				pg.free();
				
				
				MyLong dmg = MyLong.getTemp();
				GameInfo.getPremiumAttackCharm(dmg);
				
				atkCharmButton.setDescription("ATTK CHARM\n+" + dmg + " DMG");
				
				// A charm the player already has at or above the premium value is hidden.
				// Otherwise it is removed and reinserted just before the list's current last
				// entry, so repeated calls keep a single copy in a fixed spot.
				if(Player.charmAtkDamage.greaterThanEqual(dmg))
				{
					atkCharmButton.disable();
					removeItem(atkCharmButton);
				}
				else
				{
					atkCharmButton.enable();
					
					removeItem(atkCharmButton);
					addItemToIndex(atkCharmButton, sliderList.itemList.size() - 1);
				}
				
				// dmg is reused for the magic value, so the attack text must be built before this
				// call.
				GameInfo.getPremiumMagicCharm(dmg);
				if(Player.charmMagicDamage.greaterThanEqual(dmg))
				{
					magicCharmButton.disable();
					removeItem(magicCharmButton);
				}
				else
				{
					magicCharmButton.enable();
					
					removeItem(magicCharmButton);
					addItemToIndex(magicCharmButton, sliderList.itemList.size() - 1);
				}
				magicCharmButton.setDescription("MAGIC CHARM\n+" + dmg + " DMG");
				dmg.free();
				
				
				if(!PixelEngineSettings.isAdOn)
				{
					if(noAdsButton != null)
						sliderList.removeItem(noAdsButton);
				}
				
				// When both auto-attack tiers are stored as bought, the entry is dropped and the
				// field is nulled so deactivate skips it.
				if(PixelHelper.getPrefBoolean(Global.SKU_AUTO_CLICK1 + "Disk", false) && PixelHelper.getPrefBoolean(Global.SKU_AUTO_CLICK2 + "Disk", false) && autoAttkButton != null)
				{
					sliderList.removeItem(autoAttkButton);
					autoAttkButton = null;
				}
			}
		}
	}
	
	public void allocate()
	{
		// setup runs before super.allocate, and the purchase entries are only built when in-app
		// purchases are supported.
		setup("SHOP", Global.colors[3]);
		super.allocate();
		setTopLabel("SHOP");
		
		
		if(PixelEngineSettings.isSupportIAP)
		{
			if(PixelEngineSettings.isAdOn)
			{
				noAdsButton = new MiscItem("No More Ads!", "noads", "Support the dev!\nRemove all ads.", "$0.99", true);
				noAdsButton.setCallback(new GenericCallback() 
				{	
					public void doCallback() 
					{
						ObjectRegistry.pixelIAP.buySKU(Global.SKU_NO_ADS);
					}
				});
				addItem(noAdsButton);
			}
			
			MyLong dmg = MyLong.getTemp();
			
			GameInfo.getPremiumAttackCharm(dmg);
			
			atkCharmButton = new MiscItem("ATTK CHARM", "bonuscharm2", "ATTK CHARM\n+" + dmg + " DMG", "$0.99", true);
			
			atkCharmButton.setCallback(new GenericCallback() 
			{
				public void doCallback() 
				{
					ObjectRegistry.pixelIAP.buySKU(Global.SKU_ATTACK_CHARM);
					// After requesting the purchase, the current premium attack value is saved
					// under the atkCharmBonus preference; the magic callback does the same with
					// magicCharmBonus.
					MyLong temp = MyLong.getTemp();
					GameInfo.getPremiumAttackCharm(temp);
					temp.setPref("atkCharmBonus");
					temp.free();
				}
			});
			addItem(atkCharmButton);
			

			GameInfo.getPremiumMagicCharm(dmg);
			
			
			magicCharmButton = new MiscItem("Magic Charm", "bonuscharm", "MAGIC CHARM\n+" + dmg + " DMG", "$0.99", true);
			magicCharmButton.setCallback(new GenericCallback() 
			{
				
				public void doCallback() 
				{
					ObjectRegistry.pixelIAP.buySKU(Global.SKU_MAGIC_CHARM);
					MyLong temp = MyLong.getTemp();
					GameInfo.getPremiumMagicCharm(temp);
					temp.setPref("magicCharmBonus");
					temp.free();
				}
			});
			// dmg can be freed here because both descriptions already hold its text.
			dmg.free();
			addItem(magicCharmButton);
			
			
			MyLong pg = MyLong.getTemp();
			GameInfo.getPremiumGold(pg);
			String goldString = pg.toString();
			
			cashButton = new MiscItem("Seed Money", "chestgold", "Get \u00A4" + goldString + " in\ngold.", "$1.99", true);
			cashButton.setCallback(new GenericCallback() 
			{
				public void doCallback() 
				{
					ObjectRegistry.pixelIAP.buySKU(Global.SKU_GOLD);
				}
			});
			pg.free();
			addItem(cashButton);
			// The auto-attack entry goes in last but at index 0, so it heads the list.
			checkAndAddAutoClicker();
		}
	}
	
	public void checkAndAddAutoClicker()
	{
		// Removes an earlier entry that is still attached, so repeated calls never leave two
		// copies.
		if(autoAttkButton != null && autoAttkButton.getParent() != null)
		{
			sliderList.removeItem(autoAttkButton);
			autoAttkButton = null;
		}
		
		if(PixelHelper.getPrefBoolean(Global.SKU_AUTO_CLICK1 + "Disk", false) && PixelHelper.getPrefBoolean(Global.SKU_AUTO_CLICK2 + "Disk", false))
		{
			return;
		}
		// Tier 1 is offered until its purchase flag is stored, then tier 2; with only the first
		// flag true, the tier 2 entry is built.
		if(!PixelHelper.getPrefBoolean(Global.SKU_AUTO_CLICK1 + "Disk", false))
		{
			autoAttkButton = new MiscItem("No More Ads!", "icon_gauntlet", "Auto-attack 1\n+2 ATTK/sec", "$0.99", true);
			autoAttkButton.setCallback(new GenericCallback() 
			{	
				public void doCallback() 
				{
					ObjectRegistry.pixelIAP.buySKU(Global.SKU_AUTO_CLICK1);
				}
			});
		}
		else
		{
			autoAttkButton = new MiscItem("No More Ads!", "icon_gauntlet", "Auto-attack 2\n+2 ATTK/sec", "$0.99", true);
			autoAttkButton.setCallback(new GenericCallback() 
			{	
				public void doCallback() 
				{
					ObjectRegistry.pixelIAP.buySKU(Global.SKU_AUTO_CLICK2);
				}
			});
		}
		addItemToIndex(autoAttkButton, 0);
	}
	
	public void reposition()
	{
		super.reposition();
	}
	
	public void deactivate()
	{
		if(autoAttkButton != null)
		{
			// Clears any effect left on the auto-attack icon before the base screen deactivates.
			autoAttkButton.icon.clearEffects();
		}
		super.deactivate();
	}
	
	public void checkPremiumCharms()
	{
		boolean flash = false;
		
		MyLong dmg = MyLong.getTemp();
		
		GameInfo.getPremiumAttackCharm(dmg);
		// An entry with no parent has been removed from the list by setButtons. If the premium
		// value now beats the player's charm, that hidden upgrade triggers the flash; for example,
		// a charm at 10 with a premium of 20 and a detached entry sets flash.
		if(Player.charmAtkDamage.lessThan(dmg) && atkCharmButton.getParent() == null)
		{
			flash = true;
		}
		GameInfo.getPremiumMagicCharm(dmg);
		if(flash || (Player.charmMagicDamage.lessThan(dmg) && magicCharmButton.getParent() == null))
		{
			flash = true;
		}
		
		if(flash)
		{
			Global.charScreen.flashShop();
		}
		
		dmg.free();
	}
}
