/*
 * Holds one weapon or magic upgrade whose level, kept in preferences, picks its current price and
 * benefit. setup() restores the level, loads the icon, runs calculate() and builds buyCallback.
 * That callback spends Player.gold, raises and saves the level, records this item's index as the
 * equipped weapon, and refreshes the weapon screen, player damage, tutorial state and the ShopItem
 * view.
 */
package com.wellelia.objects;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

public class ShopItemInfo
{
	public String title;
	public DrawableImage icon;

	public MyLong basePrice;
	public MyLong baseBenefit;
	public MyLong basePrice2;
	public MyLong baseBenefit2;
	public MyLong basePrice3;
	public MyLong baseBenefit3;
	public String iconName;
	public MyLong benefit;
	public MyLong price;
	public int level;
	public String id;

	public ItemType itemType;

	public GenericCallback buyCallback;

	public ShopItem ui;

	public int startLevel;
	/**
	 * Lets the anonymous buy callback pass this item, rather than itself, to ui.set().
	 */
	private ShopItemInfo self;
	
	public int index;

	/**
	 * Reuses whatever the fields already hold. Neither overload sets basePrice2/3 or
	 * baseBenefit2/3, so those must be assigned before calculate() runs.
	 */
	public void setup()
	{
	
		setup(title, itemType, basePrice, baseBenefit, id, startLevel,
				iconName, index);
	}

	public void setup(final String title, final ItemType itemTypeSet,
			final MyLong priceSet, final MyLong benefitSet, final String idSet,
			final int startLevel, final String iconName, final int index)
	{
		this.index = index;
		benefit = new MyLong();
		price = new MyLong();
		self = this;
		this.title = title;
		this.itemType = itemTypeSet;

		this.baseBenefit = benefitSet;
		this.basePrice = priceSet;
		// The level is stored under idSet + "Level"; with nothing saved it starts at startLevel.
		this.level = PixelHelper.getPrefInt(idSet + "Level", startLevel);

		this.icon = ObjectRegistry.libraryDrawableImage.getNewImage(iconName);

		calculate();

		this.id = idSet;
		buyCallback = new GenericCallback()
		{
			
			@Override
			public void doCallback() 
			{
				// When gold is short, only the gold dialog opens, and neither gold nor level
				// changes.
				if (Player.gold.lessThan(price))
				{
					// Not Enough Gold
					// Buy Gold Dialog
					Global.activateGoldDialog(price);
					
					
					
				}
				else
				{
					
					Player.gold.sub(price);
					Player.gold.setPref("worth");
					level++;
					calculate();
					Global.setGold(Player.gold);
					PixelHelper.setPrefInt(id + "Level", level);
					PixelHelper.setPrefInt("WeaponEquipped",index);
					
					Global.weaponScreen.syncWeapons();
					
					Global.weaponScreen.setButtonStates();
					
					Player.calculateDamage();
					
					if (!PixelHelper.getPrefBoolean("WeaponUpgradeTutorial", false))
					{
						PixelHelper.setPrefBoolean("WeaponUpgradeTutorial", true);
					}
					
					if (Player.tutorial == Player.Tutorial.WeaponUpgrade)
					{
						Player.setTutorial(Player.Tutorial.None);
					}
					
					if (ui != null)
					{
						ui.set(self);
					}
					MySound.play(MySound.buy, 1);
				
				
				}
				
			}
		};

	}

	/**
	 * Level 0 gives basePrice/baseBenefit, 1 gives basePrice2/baseBenefit, 2 gives
	 * basePrice3/baseBenefit2, and 3 gives basePrice3/baseBenefit3.
	 */
	public void calculate()
	{
		price.set(basePrice);

		if (level == 1)
		{
			price.set(basePrice2);
		}
		else if (level >= 2)
		{
			price.set(basePrice3);
		}

		benefit.set(baseBenefit);

		if (level == 2)
		{
			benefit.set(baseBenefit2);
		}
		else if (level == 3)
		{
			benefit.set(baseBenefit3);
		}

	}

	public enum ItemType
	{
		Magic, Weapon
	}
}
