/*
 * Represents one buyable magic upgrade: its base price and benefit, a level saved in preferences
 * under id plus "Level", the price and benefit derived from that level, and a buy callback. setup
 * resets the derived values, loads the level and icon, computes price and benefit, and builds the
 * callback. When used, the callback spends gold, raises the level, saves it, recomputes values and
 * refreshes player damage, magic state and any attached MagicItem view.
 */
package com.wellelia.objects;

import Effect.MagicSpawner;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

public class MagicItemInfo
{
	public GenericCallback buyCallback;
	public DrawableImage icon;	
	public DrawableImage icon2;	
	public String title;
	public MyLong price;
	public MyLong benefit;
	public MyLong basePrice;
	public MyLong baseBenefit;
	public int level;
	public int tierLevel;
	public String id; 	
	public int manaPerCast; 	
	public String iconName;
	public int startLevel;
	public MagicSpawner.MagicType magicType;
	public MagicItem ui;
	public int index;
	public MyLong unlockPrice;
	public int magicUnlockLevel;
	public int stageToUnlockResearch;
	/**
	 * Holds this object so the anonymous buy callback can pass it to the view and compare it with
	 * the equipped magic, since "this" inside the callback is the callback.
	 */
	private MagicItemInfo self;
	
	public MagicItemInfo()
	{

	}
	
	public MagicItemInfo(String title, long price, long benefit, String id, int startLevel,  String iconName, int ind)
	{
		setup(title, new MyLong(price), new MyLong(benefit), id, startLevel, iconName, ind);
	}
	
	public MagicItemInfo(String title, MyLong price, MyLong benefit, String id, int startLevel, String iconName, int ind)
	{
		setup(title, price, benefit, id, startLevel, iconName, ind);
	}
	
	/**
	 * Rebuilds from the stored base values and current fields, which gives fresh price and benefit
	 * objects and reloads the saved level.
	 */
	public void setup()
	{
		setup(title, basePrice, baseBenefit, id, startLevel, iconName, index);
	}
	
	public void setup(String ttl, MyLong pr, MyLong ben, String id_, int startLv_, String iconName_, int ind)
	{
		index = ind;
		// New holders on every setup, so calculate writes into objects not shared with any earlier
		// setup call.
		benefit = new MyLong();
		price = new MyLong();	
		self = this;
		
		title = ttl;
		baseBenefit = ben;
		basePrice = pr;
	
		// If no level has been saved under this id yet, startLv_ is used.
		level = PixelHelper.getPrefInt(id_ + "Level", startLv_);
		
		icon = ObjectRegistry.libraryDrawableImage.getNewImage(iconName_);
		// calculate runs before id is assigned, which works because it reads only the base values
		// and level; the callback reads id only when it runs.
		calculate();
		id = id_;
		
		buyCallback = new GenericCallback()
		{	
			public void doCallback() 
			{	
				// With too little gold, only the gold dialog opens; level, gold and preferences
				// stay unchanged.
				if(Player.gold.lessThan(price) == true)
				{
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
												
					Player.calculateDamage();
					Global.checkForUINotification();
					
					// Turns magic off and then back to its earlier value, so the active flag ends
					// where it started.
					boolean oldMagicVal = Player.isMagicActive;
					Player.setMagic(false);
					Player.setMagic(oldMagicVal);
					
					if(ui != null)
					{
						ui.set(self);
						if(GameInfo.equippedMagic != null)
						{
							// Equips this item through its view when the currently equipped magic
							// has a lower index.
							if(GameInfo.equippedMagic.index < index)
							{
								ui.equip();
							}
						}
					}
					
					
					
					MySound.play(MySound.buy, 1.0f);
					
				    if(GameInfo.equippedMagic == self)
				    {				        	   
				    	if(Global.magicScreen != null)
				    	{
				    		Global.magicScreen.bobbleDamage();
				    	}
				    }
				    
			
				}		
			}
		};
	}
	
	/**
	 * Example with basePrice 100, baseBenefit 10, level 2: price is 100 × 1.5² = 225 and benefit
	 * is 20. At level 0 the benefit is 0 and the price equals the base.
	 */
	public void calculate()
	{	
		// Price grows by a factor of 1.5 per level, benefit grows linearly.
		price.set(basePrice).multFloat(Math.pow(1.5, level));
		benefit.set(baseBenefit).mult(level);
	}
	
}
