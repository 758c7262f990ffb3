/*
 * Holds the player's stats, resources and progress as static state, reading them from preferences
 * and writing each change back. loadData must run first because it creates every MyLong field the
 * other methods use. loadEquipmentDependents, applyEquipments and calculateDamage then derive
 * capacities, bonuses and damage from base stats plus worn equipment. Combat code calls
 * resolveEquipOnHit/resolveEquipOnKill, addHP, addMP and useMana, and addExp handles levelling.
 * prestige resets most progress and adds a legacy gold bonus that getPrestigeGoldBonus computes
 * from the current level. Many methods push results to Global screens, so the screens they use
 * without a null check must already exist.
 */
package com.wellelia.game;

import Effect.MagicSpawner;

import com.wellelia.objects.Boss;
import com.wellelia.objects.Charm;
import com.wellelia.objects.EquipmentInfo;
import com.wellelia.objects.EquipmentItem;
import com.wellelia.objects.HitObject;
import com.wellelia.objects.MagicItemInfo;
import com.wellelia.objects.Monster;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.NumberSpawner;
import com.wellelia.objects.ShopItemInfo;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Graphics.DrawableAnimation;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

import org.json.JSONException;
import org.json.JSONObject;

public class Player
{
	/**
	 * Per-point step shared by HP and mana: each strength or intelligence point adds 5 to
	 * capacity, and buying a point refills by the new stat times 5.
	 */
	private static final int hpIncrement = 5;
	public static int strength;
	public static int intel;
	public static int dex;
	/**
	 * calculateDamage uses these two: each strength or intelligence point, base plus bonus, adds
	 * 1% to weapon or spell damage respectively.
	 */
	public static final float ATTKMULTIPLIER = .01f;
	public static final float MAGICMULTIPLIER = .01f;
	/**
	 * expGoal grows by this factor per level: level 1 needs 130, level 3 needs 130 × 1.6² ≈ 333,
	 * before MyLong rounding.
	 */
	public static final float EXPMULTIPLIER = 1.6f;
	/**
	 * These four constants drive prestige: LEGACYINCREMENT sizes both the prestige level steps and
	 * the level chunks in getPrestigeGoldBonus, and MAXPRESTIGE caps the exponent used there.
	 */
	public static final float LEGACYPOWER = 1.62f;
	public static final float LEGACYMULTIPLIER = 0.04f;
	public static final int LEGACYINCREMENT = 17;
	public static final int MAXPRESTIGE = 29;
	
	public static MyLong weaponDamage;
	public static MyLong magicDamage;
	/**
	 * The NoCharm values are snapshots taken by calculateDamage before charm damage is added;
	 * activeDamage and passiveDamage include the charms.
	 */
	public static MyLong activeDmgNoCharm;
	public static MyLong passiveDmgNoCharm;
	public static MyLong activeDamage;
	public static MyLong passiveDamage;
	public static int accuracy;
	/**
	 * Fraction rather than percent: dex 30 with no bonuses gives 0.1.
	 */
	public static float criticalRate = 0;
	/**
	 * Float because regenMana adds fractional amounts each tick.
	 */
	public static float manaLeft = 0;
	public static int manaCapacity = 0;
	public static int level;
	
	/**
	 * Equipment bonuses, replaced wholesale by each applyEquipments call rather than accumulated.
	 */
	public static int strBonus=0;
	public static int intelBonus=0;
	public static int dexBonus=0;
	public static int accuracyBonus=0;
	public static float criticalRateBonus = 0;
	public static int magicTierLevel;
	public static MagicSpawner.MagicType magicType;
	/**
	 * Recomputed on every calculateDamage call; kept in fields so other code can read the current
	 * factor.
	 */
	public static float atkMultiplier = 1;
	public static float magicMultiplier = 1;
	
	public static MyLong magicDamageBonus;
	public static MyLong physicalDamageBonus;
	public static MyLong criticalDamageBonus;
	
	public static float spellSpeedPercent;
	public static float goldMultiplier=1;
	public static float expMultiplier=1;
	
	public static boolean polymorph;
	
	public static MyLong gainHPPHit;
	public static MyLong gainMPPHit;
	public static MyLong hitMagic;
	public static MyLong poison;
	public static MyLong gainHPPKill;
	
	/**
	 * Timestamp in milliseconds of the last regeneration. saveData stores it and loadData reads it
	 * back, so the first regenMana after a restart credits the whole time away.
	 */
	private static long manaRegenTime;
	/**
	 * Mana per elapsed second: 60 seconds gives 20.4 mana.
	 */
	private static float manaRegenRate=.34f;
	public static boolean isMagicActive = false;
	//=============Stats=============
	
	public static MyLong exp;
	public static MyLong expGoal;
	/**
	 * Guards saveData and equipCharm's damage recalculation, both of which touch fields that only
	 * exist once loadData has finished.
	 */
	private static boolean isPlayerDataLoaded = false;
	
	public static MyLong hpLeft;//hp left of player
	public static MyLong hpCapacity;//total hp
	public static MyLong hpBonus;
	public static boolean isAlive;
	public static Tutorial tutorial;
	
	
	//===equipment stats===
	
	public static int manaBonus=0;
	public static float chestPercentBonus;
	
	public static int inventoryMax;
	
	public static float legacyGoldBonus=0;
	public static int prestigeCycle=0;
	public static int nextPrestigeLevel = 0;
	public static int deathCount;
	public static int highestLevel = 1;
	public static boolean isPrevUserPrestige = false;
	
	//=============Charm=============
	public static String charmAtkImage;
	public static String charmMagicImage;
	public static MyLong charmAtkDamage;		
	public static MyLong charmMagicDamage;
	
	
	//=============Effects=============
	
	private static int levelPoints;
	/**
	 * Shared constants; the two colours tint the floating numbers shown for HP and mana gains.
	 */
	final static Vector3 vectorZero = new Vector3();
	final static PixelColor16 hpGainColor = new PixelColor16(1,0,0,1);
	final static PixelColor16 mpGainColor = new PixelColor16(0,0,1,1);
	
	//=============Polymorph=============
	private static DrawableAnimation chicken;
	private static String[] chickenImg;
	
	/**
	 * Invoked by setMagic when magic is switched on or off.
	 */
	public static GenericCallback onMagicStart;
	public static GenericCallback onMagicStop;

	/**
	 * Every MyLong field used elsewhere in the class is created here, so any method touching them
	 * needs this to have run first. Values come from preferences with defaults for a fresh save.
	 */
	public static void loadData()
	{
		GameInfo.checkAutoAttack();
		isAlive = true;
		// Intelligence is persisted under the key "mana"; incrementMana and prestige write the
		// same key.
		intel = PixelHelper.getPrefInt("mana", 1);
		strength = PixelHelper.getPrefInt("strength", 1);
		dex = PixelHelper.getPrefInt("dex", 1);
		// Accuracy starts as bare dex; calculateAccuracy adds dexBonus once equipment is applied.
		accuracy = dex;
		level = PixelHelper.getPrefInt("level", 1);
		exp = new MyLong();
		expGoal = new MyLong();
		exp.getPref("myExp", 0);
		hpBonus = new MyLong();
		physicalDamageBonus = new MyLong();
		magicDamageBonus = new MyLong();
		criticalDamageBonus = new MyLong();
		gainHPPHit = new MyLong();
		gainMPPHit = new MyLong();
		hitMagic = new MyLong();
		poison = new MyLong();
		gainHPPKill = new MyLong();
		gainHPPHit.set(1);
		gainMPPHit.set(1);
		hitMagic.set(1);
		poison.set(1);
		gainHPPKill.set(1);
		
		/*
		 * Prestige
		 */
		prestigeCycle = PixelHelper.getPrefInt("prestigeCycle", 0);		
		legacyGoldBonus = PixelHelper.getPrefFloat("legacyGoldBonus", 0);
		// The prestige threshold is every LEGACYINCREMENT levels past the current cycle: cycle 0
		// gives 17, cycle 2 gives 51.
		nextPrestigeLevel = (prestigeCycle+1)*LEGACYINCREMENT;
		highestLevel = PixelHelper.getPrefInt("highestLevel", 1);
		isPrevUserPrestige =  PixelHelper.getPrefBoolean("isPrevUserPrestige", false);
		
		// expGoal is not stored but rebuilt by multiplying 130 by EXPMULTIPLIER once per level
		// above 1, so level 1 (or lower) keeps 130 and level 4 gets about 532.
		expGoal.set(130);		
		for (int i = 0; i < level-1; i++)
		{	
			expGoal.multFloat(Player.EXPMULTIPLIER);
		}
				
		activeDmgNoCharm = new MyLong(1);
		passiveDmgNoCharm = new MyLong();
		activeDamage = new MyLong(1);
		passiveDamage = new MyLong();
		hpLeft = new MyLong();
		hpCapacity = new MyLong();
		gold = new MyLong();
		weaponDamage = new MyLong();
		charmAtkDamage = new MyLong();
		charmAtkDamage.getPref("charmAtkDamage", 0);
		
		charmAtkImage = PixelHelper.getPrefString("charmAtkImage");
		// Both charm kinds fall back to the same image name when none was saved.
		if (charmAtkImage == null || charmAtkImage.length() == 0)
			charmAtkImage = "atkcharm1";				
		magicDamage = new MyLong();
		charmMagicDamage = new MyLong();
		charmMagicDamage.getPref("charmMagicDamage", 0);
		charmMagicImage = PixelHelper.getPrefString("charmMagicImage");
		if (charmMagicImage == null || charmMagicImage.length() == 0)
			charmMagicImage = "atkcharm1";		
		
		gold.getPref("worth",0);
		levelPoints = PixelHelper.getPrefInt("levelPoints", 0);
		
		// A negative stored point count is rebuilt from level and spent points. Example: level 5
		// with intel 2, strength 3, dex 1 gives 6 used and 5 - (6 - 2) = 1 point; a negative
		// result is clamped to 0 and saved.
		if (levelPoints < 0)
		{
			int pointsUsed = intel+strength+dex;
			levelPoints = level-(pointsUsed-2);
			if (levelPoints < 0)
			{
				levelPoints = 0;
			}
			PixelHelper.setPrefInt("levelPoints", levelPoints);
		}

		inventoryMax = PixelHelper.getPrefInt("inventoryMax", 10);		
		// Defaulting to the current time means a fresh save earns no regeneration on the first
		// regenMana.
		manaRegenTime = PixelHelper.getPrefLong("manaRegenTime", TimeSystem.getCurrentTimeMilli());
		
		calculateCriticalRate();
		
		magicType = MagicSpawner.MagicType.Lightning;		
		// Restored by ordinal, so reordering the Tutorial constants changes which stage an
		// existing save resumes at; the default is Story.
		tutorial = Player.Tutorial.values()[PixelHelper.getPrefInt("TutorialNum", Tutorial.Story.ordinal())];		
		chickenImg = new String[3];
		chickenImg[0] = "e0_1";		
		chickenImg[1] = "e0_2";		
		chickenImg[2] = "e0_3";		
		chicken = ObjectRegistry.libraryAnimation.getAnimation(chickenImg);
		
		// Set last so the guarded methods only act once all fields above exist.
		isPlayerDataLoaded = true;
	}
	
	
	/**
	 * Each equipment effect rolls independently against its own chance, so several can fire on one
	 * hit. A null item does nothing, and a null or unhittable target stops before any effect.
	 */
	public static void resolveEquipOnHit(HitObject hitObject, EquipmentInfo equip)
	{		
		if (equip != null)
		{
			if (hitObject == null || !hitObject.isHitable)
				return;
			
			// A roll passes when the random value is below the chance: a chance of 0.25 fires on
			// about a quarter of hits. The isAlive check matters because a positive addHP on a
			// dead player sets isAlive back to true.
			if(isAlive && equip.gainHPPHit > 0 && Utility.getRandomFloat(0, 1) < equip.gainHPPHitPct)
			{
				Player.addHP(equip.gainHPPHit);
				// The number appears at GameInfo.hitObject's position, not the parameter's, and
				// the gain is truncated to int for display.
				NumberSpawner.spawnNumberUp(GameInfo.hitObject.position, (int)equip.gainHPPHit, hpGainColor);
				MySound.stopSounds();
				MySound.play(MySound.droplet, 1);
			}
			
			if (isAlive && equip.gainMPPHit > 0 && Utility.getRandomFloat(0, 1) < equip.gainMPPHitPct)
			{
				Player.addMP(equip.gainMPPHit);
				NumberSpawner.spawnNumberUp(GameInfo.hitObject.position, (int)equip.gainMPPHit, mpGainColor);
				MySound.stopSounds();
				MySound.play(MySound.amulet, 1);
			}
			
			// Only Monster targets that are not already polymorphed qualify; the proc swaps the
			// sprite to the chicken animation, starts the timer with the item's duration and hides
			// weapon and shield by setting their opacity to 0.
			if (equip.polymorphTime > 0 && hitObject instanceof Monster)
			{
				Monster monster = (Monster)hitObject;
				if (!monster.isPolymorphed)
				{
					if (Utility.getRandomFloat(0, 1) < equip.polymorphPct)
					{
						MySound.play(MySound.chicken, 1);
						monster.isPolymorphed = true;
						monster.monster.setImage(chicken);
						monster.polymorphedTimer.set(equip.polymorphTime);
						monster.weapon.color.setOpacity(0);
						monster.shield.color.setOpacity(0);
						MagicSpawner.spawnSmoke();
						MagicSpawner.spawnSmoke();
					}
				}
			}
			
			// Each elemental proc deals a pooled copy of activeDamage scaled by the item factor:
			// activeDamage 200 with hitFire 0.5 deals 100. The copy leaves activeDamage untouched
			// and must be freed back to the pool.
			if (equip.hitFire > 0 && Utility.getRandomFloat(0, 1) < equip.hitFirePct)
			{				
				MyLong temp = MyLong.getTemp();			
				temp.set(Player.activeDamage);				
				temp.multFloat(equip.hitFire);
				hitObject.hitMagic(temp, 0.5f);
				MagicSpawner.spawnFlame();
				temp.free();
			}
			
			if (equip.hitIce > 0 && Utility.getRandomFloat(0, 1) < equip.hitIcePct)
			{
				MyLong temp = MyLong.getTemp();			
				temp.set(Player.activeDamage);				
				temp.multFloat(equip.hitIce);
				hitObject.hitMagic(temp, 0.5f);
				MagicSpawner.spawnIce();
				temp.free();
			}
			
			if (equip.hitLightning > 0 && Utility.getRandomFloat(0, 1) < equip.hitLightningPct)
			{
				MyLong temp = MyLong.getTemp();			
				temp.set(Player.activeDamage);				
				temp.multFloat(equip.hitLightning);
				hitObject.hitMagic(temp, 0.5f);
				MagicSpawner.spawnLightning(-1);
				temp.free();
			}
		}
	}
	public static void resolveEquipOnMiss(HitObject hitObject)
	{
		
	}
	
	/**
	 * Only the HP-on-kill effect exists here, with the same roll and alive check as the on-hit
	 * heal.
	 */
	public static void resolveEquipOnKill(HitObject hitObject,EquipmentInfo equip)
	{
		if (equip != null)
		{
			if(isAlive && equip.gainHPPKill > 0 && Utility.getRandomFloat(0, 1) < equip.gainHPPKillPct)
			{
				Player.addHP(equip.gainHPPKill);
				NumberSpawner.spawnNumberUp(GameInfo.hitObject.position, (int)equip.gainHPPKill, hpGainColor);
				MySound.stopSounds();
				MySound.play(MySound.droplet, 1);
			}
		}
	}
	
	/**
	 * Capacities are computed before reading the saved values so a save without them starts full.
	 * Negative mana is clamped to 0, and zero or negative saved HP loads as full health. addHP(0)
	 * then clamps HP to capacity, sets isAlive, refreshes the bar and saves, without changing the
	 * amount.
	 */
	public static void loadEquipmentDependents()
	{
		calculateMana();
		calculateHP();
		
		Player.manaLeft = PixelHelper.getPrefFloat("manaLeft", manaCapacity);
		
		if(manaLeft <0)
			manaLeft=0;
		
		Player.hpLeft.getPref("playerHP", Player.hpCapacity);
		if(Player.hpLeft.lessThanEqual(0))
			Player.hpLeft.set(Player.hpCapacity);
	
		addHP(0);
		
		if (Global.charScreen != null)
			Global.charScreen.setStats();
		
		if (Global.levelUpScreen != null)
			Global.levelUpScreen.setStats();
	}
	
	/**
	 * WeaponUpgrade cannot replace an active LevelUP stage. Chest is shown but not persisted, so a
	 * restart resumes the previously saved stage. Global.uiScreen must exist.
	 */
	public static void setTutorial(Tutorial t)
	{
		if (tutorial == Player.Tutorial.LevelUP && t == Player.Tutorial.WeaponUpgrade)
			return;			
		tutorial = t;
		Global.uiScreen.showTutorial();
		if (t != Player.Tutorial.Chest)
			PixelHelper.setPrefInt("TutorialNum", tutorial.ordinal());
	}
	
	public static MyLong gold;
	
	public static void calculateCriticalRate()
	{
		// Dex 30 with dexBonus 0 gives 0.1; an equipment bonus of 0.05 raises it to 0.15.
		criticalRate = ((float)dex + (float)dexBonus)/300.0f;
		criticalRate += criticalRateBonus;
	}
		
	/**
	 * Adds a signed delta, so damage is passed as a negative value. Reaching 0 or below clamps to
	 * 0, marks the player dead, starts the play screen's disabled timer and turns magic off. Any
	 * positive result while dead revives. The bar and the "playerHP" preference are updated on
	 * every call.
	 */
	public static void addHP(MyLong hpDelta)
	{
		hpLeft.add(hpDelta);		
		if (hpLeft.lessThanEqual(0))
		{			 
			hpLeft.set(0);
			isAlive = false;					
			if (Global.playMenuScreen != null)
			if (Global.playMenuScreen.disabledTimer != null)
			{
				Global.playMenuScreen.disabledTimer.set(10000);
				Global.playMenuScreen.disabledTimer.reset();
			}
			// The disable overlay is shown only when no tutorial is running.
			if (tutorial == Player.Tutorial.None)
				Global.uiScreen.showDisableUI();
			setMagic(false);				
		}
		else
		{
			// On revival against a boss, the boss heal timer restarts and the boss regains full
			// health. Global.playMenuScreen is read here without a null check, so it must exist
			// whenever a dead player is healed.
			if (!isAlive)
			{
				if (GameInfo.hitObject instanceof Boss)
				{
					Global.uiScreen.enemyHealTimer.reset();
				}
				if (Global.playMenuScreen.hitObject instanceof Boss)
				{
					MySound.play(MySound.heal, 1);
					((Boss)Global.playMenuScreen.hitObject).resetHealth();	
				}				
			}
			
			isAlive = true;
			 	
			if (Player.hpLeft.greaterThan(Player.hpCapacity))
			{
				Player.hpLeft.set(Player.hpCapacity);
			}
		}
		
		Global.uiScreen.updateHP((float)hpLeft.div(hpCapacity));		
		hpLeft.setPref("playerHP");
	}
	
	/**
	 * Wraps the long in a pooled MyLong for the main overload and returns it to the pool
	 * afterwards.
	 */
	public static void addHP(long hpDelta)
	{
		MyLong temp = MyLong.getTemp().set(hpDelta);
		addHP(temp);
		temp.free();		
	}
	
	/**
	 * Does not spend a level point; callers manage levelPoints. Example: intel 4→5 raises capacity
	 * by 5 and refills 25 mana, capped at the new capacity. Damage is recalculated because the
	 * spell multiplier depends on intelligence.
	 */
	public static void incrementMana()
	{
		Player.intel++;
		PixelHelper.setPrefInt("mana", Player.intel);
		calculateMana();
		Player.manaLeft += Player.intel*hpIncrement;
		if (Player.manaLeft > manaCapacity)
			Player.manaLeft = manaCapacity;

		Global.uiScreen.setMana(Player.manaLeft / Player.manaCapacity);
		
		calculateDamage();
	}
	
	public static void calculateMana()
	{
		// Intel 5, intelBonus 0, manaBonus 10 gives 25 + 20 + 10 = 55.
		Player.manaCapacity = ((Player.intel+intelBonus)*hpIncrement)+20+manaBonus;
	}
	
	/**
	 * Capacity is recalculated before healing so the heal can fill the new maximum. Strength 9→10
	 * heals 50, but only while alive, so buying a point never revives.
	 */
	public static void incrementStrength()
	{
		Player.strength++;
		PixelHelper.setPrefInt("strength", Player.strength);		
		calculateDamage();
		calculateHP();
		
		if (isAlive)
			addHP(Player.strength*hpIncrement);						
	}
	
	/**
	 * Dex feeds accuracy and critical rate, so both are recomputed along with damage.
	 */
	public static void incrementDex()
	{
		Player.dex++;
		calculateAccuracy();
		PixelHelper.setPrefInt("dex", Player.dex);
		calculateDamage();
		calculateCriticalRate();
	}
	
	private static void calculateAccuracy()
	{
		accuracy = dex+dexBonus;
	}
	
	public static void calculateHP()
	{
		// Strength 10 with strBonus 2 gives 12 × 5 + 35 = 95, plus the equipment hpBonus. hpLeft
		// is not clamped here; callers do that.
		hpCapacity.set((Player.strength+strBonus)*hpIncrement+35);	
		
		hpCapacity.add(hpBonus);
	}
	
		
	/**
	 * Sets, persists and displays the attack or magic charm value and image; charms of any other
	 * type change nothing except the recalculation. Recalculation waits for loadData because
	 * calculateDamage uses fields created there.
	 */
	public static void equipCharm(Charm charm)	
	{
		if (charm.type == Charm.CharmType.AttkCharm)
		{
			if (charmAtkDamage == null)
				charmAtkDamage = new MyLong();
			charmAtkDamage.set(charm.value);
			charmAtkDamage.setPref("charmAtkDamage");
			charmAtkImage = charm.image;
			PixelHelper.setPrefString("charmAtkImage", charmAtkImage);
			if (Global.charScreen != null)
				Global.charScreen.setAttackCharm(charmAtkDamage, charmAtkImage);			
			MySound.play(MySound.ring, 1);
		}
		else if (charm.type == Charm.CharmType.MagicCharm)
		{
			if (charmMagicDamage == null)
				charmMagicDamage = new MyLong();
			charmMagicDamage.set(charm.value);
			charmMagicDamage.setPref("charmMagicDamage");
			charmMagicImage = charm.image;
			PixelHelper.setPrefString("charmMagicImage", charmMagicImage);
			if (Global.charScreen != null)
				Global.charScreen.setMagicCharm(charmMagicDamage, charmMagicImage);
			MySound.play(MySound.amulet, 1);
		}
		
		if (Player.isPlayerDataLoaded)
			calculateDamage();
	}

	
	/**
	 * The loop allows several levels from one gain, carrying the remainder. Example: exp 100, goal
	 * 130, gain 250 → 350; first level leaves 220 against a goal of 208, second leaves 12 against
	 * about 333. Each level fully restores HP and mana and grants one point.
	 */
	public static void addExp(MyLong exp)
	{
		Player.exp.add(exp);
		
		boolean leveledUp = false;
		
		while(Player.exp.greaterThanEqual(expGoal))
		{	
			leveledUp = true;
						
			Player.level++;
			MyLong temp = MyLong.getTemp();
			temp.set(Player.exp);
			temp.sub(expGoal);
			Player.exp.set(temp);
			addHP(Player.hpCapacity);
			addMP(Player.manaCapacity);
			expGoal.multFloat(Player.EXPMULTIPLIER);
			Player.levelPoints++;
			temp.free();
			
		}
		// Level, exp and points are persisted only when a level was gained; otherwise exp is
		// written by saveData.
		if (leveledUp)
		{
			PixelHelper.setPrefInt("level", Player.level);	
			Player.exp.setPref("myExp");
			PixelHelper.setPrefInt("levelPoints", Player.levelPoints);
			MySound.play(MySound.levelup, 1);
			Global.uiScreen.showLevelUp();
			Global.charScreen.setLevel(level);
			
			if (level > highestLevel)
			{
				highestLevel = level;
				PixelHelper.setPrefInt("highestLevel", highestLevel);
			}
			// Compares the level reached after all level-ups in this call with the prestige
			// threshold.
			if (level == nextPrestigeLevel)
			{
				PixelHelper.setPrefBoolean("NotifyPrestige", true);
				Global.checkForUINotification();
			}
		}
		
		Global.uiScreen.setLevelUI(level, (float)Player.exp.div(expGoal));
	}
	
	/**
	 * Writes the values that change continuously; the current time becomes the next regeneration
	 * start after a restart.
	 */
	public static void saveData()
	{
		if(isPlayerDataLoaded)
		{
			exp.setPref("myExp");
			PixelHelper.setPrefLong("manaRegenTime", TimeSystem.getCurrentTimeMilli());
			PixelHelper.setPrefFloat("manaLeft", Player.manaLeft);
		}
	}
	
	/**
	 * Rebuilds all damage from scratch. Spell damage is base benefit × spell level, scaled by 1 +
	 * (intel + bonus) × 0.01, then plus the stored "bonusRate" and the equipment magic bonus.
	 * Weapon damage is scaled by 1 + (strength + bonus) × 0.01 plus the physical bonus: weapon
	 * 100, strength 19, strBonus 1 gives 120 + bonus. Charms are added last, after the screens get
	 * the charm-free values.
	 */
	public static void calculateDamage()
	{
		magicDamage.reset();
		// With no equipped spell, the default index is that of the last spell with a level above
		// 0, used only when no "EquippedSpellIndex" is saved; the saved index must be valid for
		// GameInfo.spells.
		if (GameInfo.equippedMagic == null)
		{
			int index = 0;
			for (MagicItemInfo m: GameInfo.spells)
				if (m.level > 0)
					index = m.index;
			
			GameInfo.equippedMagic = GameInfo.spells[PixelHelper.getPrefInt("EquippedSpellIndex", index)];
		}
		
		magicDamage.set(GameInfo.equippedMagic.baseBenefit);
		magicDamage.mult(GameInfo.equippedMagic.level);
		
		magicTierLevel = GameInfo.equippedMagic.tierLevel;
		magicType = GameInfo.equippedMagic.magicType;
		
		passiveDamage.reset();				
		passiveDamage.add(magicDamage);
		
		magicMultiplier = (Player.intel + Player.intelBonus)*MAGICMULTIPLIER+1;		
		passiveDamage.multFloat(magicMultiplier);
		
		MyLong temp = MyLong.getTemp().getPref("bonusRate", 0);
		passiveDamage.add(temp);
		temp.free();

		passiveDamage.add(magicDamageBonus);
		
		weaponDamage.reset();
		if (GameInfo.equippedWeapon != null)
			weaponDamage.add(GameInfo.equippedWeapon.benefit);
		
		activeDamage.reset();
		activeDamage.add(weaponDamage);		
		
		atkMultiplier = ((Player.strength + Player.strBonus)*ATTKMULTIPLIER)+1;
		
		activeDamage.multFloat(atkMultiplier);
		activeDamage.add(physicalDamageBonus);
		
		activeDmgNoCharm.set(activeDamage);
		passiveDmgNoCharm.set(passiveDamage);
		
		// weaponScreen and magicScreen are used unguarded inside, so they must exist whenever
		// charScreen does.
		if (Global.charScreen != null)
		{
			Global.charScreen.setAttack(activeDmgNoCharm);
			Global.charScreen.setMagic(passiveDmgNoCharm);
			Global.weaponScreen.setAttack(weaponDamage);
			Global.magicScreen.setMagic(magicDamage);
		}
	
		passiveDamage.add(charmMagicDamage);
		activeDamage.add(charmAtkDamage);
	}
	
	/**
	 * Scans from the last weapon down and returns weapon i when either weapon i-1 or weapon i has
	 * level 3. Example: levels [3, 3, 1, 0] returns weapons[2]. With no match it returns
	 * weapons[0].
	 */
	public static ShopItemInfo getNextWeapon()
	{		
		for (int i = GameInfo.weapons.length-1; i >= 0; i--)
		{
			if (i > 0 && GameInfo.weapons[i-1].level == 3)
				return GameInfo.weapons[i];
			else if (GameInfo.weapons[i].level == 3)
				return GameInfo.weapons[i];
		}
		return GameInfo.weapons[0];
	}
	public static int getLevelPoints()
	{
		return levelPoints;
	}
	
	/**
	 * Each change is persisted at once. decrementLevelPoints has no lower bound here; loadData
	 * rebuilds a negative stored value on the next load.
	 */
	public static int incrementLevelPoints()
	{
		levelPoints++;
		PixelHelper.setPrefInt("levelPoints", levelPoints);
		return levelPoints;
	}
	
	public static int decrementLevelPoints()
	{
		levelPoints--;
		PixelHelper.setPrefInt("levelPoints", levelPoints);
		return levelPoints;
	}
	
	/**
	 * Credits elapsed seconds times the rate: 10 seconds adds 3.4 mana. A clock that went
	 * backwards credits nothing. Resetting the timestamp each call keeps time from being counted
	 * twice.
	 */
	public static void regenMana()
	{
		long currentTime = TimeSystem.getCurrentTimeMilli();
		float diff = (float)(currentTime - manaRegenTime) / 1000f;
		if (diff < 0)
		{
			diff = 0;
			manaRegenTime = currentTime;
		}
		float value = diff * manaRegenRate;
		manaRegenTime = currentTime;
		
		addMP(value);
	}
	
	/**
	 * Caps at capacity but does not persist; useMana and saveData write manaLeft.
	 */
	public static void addMP(float value)
	{
		manaLeft += value;
		if (manaLeft > manaCapacity)
			manaLeft = manaCapacity;
		Global.uiScreen.setMana(manaLeft / manaCapacity);		
	}
	
	/**
	 * Fires the matching callback on every call, even when the state does not change.
	 */
	public static void setMagic(boolean on)
	{
		isMagicActive = on;
		
		if (isMagicActive && onMagicStart != null)
		{
			onMagicStart.doCallback();
		}
		else if (!isMagicActive && onMagicStop != null)
		{
			onMagicStop.doCallback();
		}
	}
	
	/**
	 * All or nothing: without enough mana nothing is spent, magic is switched off and false is
	 * returned.
	 */
	public static boolean useMana(int value)
	{		
		if (manaLeft >= value)
		{
			manaLeft -= value;
			PixelHelper.setPrefFloat("manaLeft", manaLeft);
			Global.uiScreen.setMana(manaLeft / manaCapacity);	
			return true;
		}
		else
		{
			setMagic(false);
		}
		return false;
	}
	
	/**
	 * The armour screen places the item in its slot; the loadout is then saved and all bonuses
	 * recomputed. loadEquipments calls this once per restored slot, so each restore also re-saves.
	 */
	public static void equipArmor(EquipmentInfo equip)
	{
		if (equip != null)
		{
			Global.armorScreen.equip(equip);
			saveEquipments();
			applyEquipments();
		}
		
	}
	
	public static void unequipArmor(EquipmentInfo equip)
	{		
		if (equip != null)
		{
			Global.armorScreen.unequip(equip);
			saveEquipments();
			applyEquipments();
		}
	}
	
	/**
	 * Empty slots are omitted. The key strings must match those read in loadEquipments, including
	 * "sheild", or that slot is lost on reload.
	 */
	public static void saveEquipments()
	{
		JSONObject json = new JSONObject();
		try
		{
			if (Global.armorScreen.armor != null)
			{
				JSONObject equipment = Global.armorScreen.armor.getJSON();
				json.put("armor", equipment);
			}
			if (Global.armorScreen.shield != null)
			{
				JSONObject equipment = Global.armorScreen.shield.getJSON();
				json.put("sheild", equipment);
			}
			if (Global.armorScreen.helm != null)
			{
				JSONObject equipment = Global.armorScreen.helm.getJSON();
				json.put("helm", equipment);
			}
			if (Global.armorScreen.boot != null)
			{
				JSONObject equipment = Global.armorScreen.boot.getJSON();
				json.put("boot", equipment);
			}
			PixelHelper.setPrefString("Equipments", json.toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Parsing happens before anything is equipped, so a string that fails to parse leaves every
	 * slot as it was. Each stored slot gets a fresh pooled EquipmentInfo filled from its JSON.
	 */
	public static void loadEquipments()
	{
		try
		{
			JSONObject json = new JSONObject(PixelHelper.getPrefString("Equipments"));
			EquipmentInfo equip  = null;
			if (json.has("armor"))
			{
				JSONObject jsonEquip = (JSONObject) json.get("armor");
				equip = ObjectRegistry.superPool.get(EquipmentInfo.class);
				equip.setJSON(jsonEquip);
				equipArmor(equip);
			}
			
			if (json.has("sheild") )
			{
				JSONObject jsonEquip = (JSONObject) json.get("sheild");
				equip = ObjectRegistry.superPool.get(EquipmentInfo.class);
				equip.setJSON(jsonEquip);
				equipArmor(equip);
			}
			
			if (json.has("helm"))
			{
				JSONObject jsonEquip = (JSONObject) json.get("helm");
				equip = ObjectRegistry.superPool.get(EquipmentInfo.class);
				equip.setJSON(jsonEquip);
				equipArmor(equip);
			}
			
			if (json.has("boot"))
			{
				JSONObject jsonEquip = (JSONObject) json.get("boot");
				equip = ObjectRegistry.superPool.get(EquipmentInfo.class);
				equip.setJSON(jsonEquip);
				equipArmor(equip);
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores only EquipmentItem entries, keyed "0", "1", … in list order. If the armour screen is
	 * missing, an empty object is saved, replacing the previous inventory.
	 */
	public static void saveInventory()
	{
		JSONObject json = new JSONObject();
		try
		{
			int count = 0;
			if (Global.armorScreen != null)
			{			
				for(DrawableObject dObj: Global.armorScreen.sliderList.itemList)							
				{
					if (dObj instanceof EquipmentItem)
					{
						EquipmentItem item = (EquipmentItem)dObj;
						json.put(count+"" , item.info.getJSON());
						count++;
					}
				}
			}
			PixelHelper.setPrefString("Inventory", json.toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the stored string fails to parse, so callers must handle null.
	 */
	public static JSONObject loadInventory()
	{
		JSONObject json = null;
		try
		{
			json = new JSONObject(PixelHelper.getPrefString("Inventory"));			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Sums the four slots, skipping empty ones, and replaces every bonus field with the totals, so
	 * repeated calls never stack. Percent totals become multipliers: percentGold 0.15 gives
	 * goldMultiplier 1.15. Does nothing when the armour screen is missing.
	 */
	public static void applyEquipments()
	{
		if (Global.armorScreen != null)
		{
			EquipmentInfo helmInfo = null;
			EquipmentInfo armorInfo = null;
			EquipmentInfo shieldInfo = null;
			EquipmentInfo bootInfo = null;
			
			if (Global.armorScreen.helm != null)
				helmInfo = Global.armorScreen.helm;
			if (Global.armorScreen.armor != null)
				armorInfo = Global.armorScreen.armor;
			if (Global.armorScreen.shield != null)
				shieldInfo = Global.armorScreen.shield;
			if (Global.armorScreen.boot != null)
				bootInfo = Global.armorScreen.boot;
			
			EquipmentInfo[] equiparray = {helmInfo, armorInfo, shieldInfo, bootInfo};
			
			//used for HP
			MyLong hp = MyLong.getTemp().set(0);
			
			//used for mana
			int mana = 0;
			
			//used for accuracy, physical damage, magic damage, spell speed, strength, dex, intelligence
			int accuracy = 0;
			MyLong physicalDmg = MyLong.getTemp().set(0);
			MyLong magicDmg = MyLong.getTemp().set(0);
			float spellSpeed = 0;
			int str = 0;
			int dex = 0;
			int intel = 0;
			
			//used for gold, exp, treasure multipliers
			float percentGold = 0;
			float percentExp = 0;
			float percentTreasure = 0;
			
			//used for crit rate and crit damage
			float percentCrit = 0;
			MyLong critDmg = MyLong.getTemp().set(0);
			
			for(EquipmentInfo info: equiparray)
			{
				if (info == null)
					continue;
				
				hp.add(info.hp);
				mana += info.mana;
				accuracy += info.accuracy;
				physicalDmg.add(info.physicalDamage);
				magicDmg.add(info.magicDamage);
				spellSpeed += info.spellSpeedPercent;
				str += info.str;
				dex += info.dex;
				intel += info.intel;
				percentGold += info.percentGold;
				percentExp += info.percentExp;
				percentCrit += info.criticalPercent;
				critDmg.add(info.criticalDamage);
				percentTreasure += info.percentTreasure;	
			}
			
			hpBonus.set(hp);
			Player.manaBonus = mana;
			Player.accuracyBonus = accuracy;
			physicalDamageBonus.set(physicalDmg);//physical damage
			magicDamageBonus.set(magicDmg);//magic damage
			spellSpeedPercent = spellSpeed;
			strBonus = str;
			dexBonus = dex;
			intelBonus = intel;
			criticalRateBonus = percentCrit;
			goldMultiplier = 1+percentGold;
			expMultiplier = 1+percentExp;
			criticalDamageBonus.set(critDmg);
			chestPercentBonus = percentTreasure;					
			
			// Dependent stats are refreshed in order, and damage is computed last because it reads
			// the bonuses just set.
			MagicSpawner.setSpellInterval();
			calculateAccuracy();
			Player.calculateCriticalRate();
			Player.calculateHP();
			
			// HP is clamped into 1..capacity, so removing gear can lower HP but never kills, and a
			// zero HP is lifted to 1.
			if (Player.hpLeft.greaterThan(Player.hpCapacity))
				Player.hpLeft.set(Player.hpCapacity);
			else if (Player.hpLeft.lessThanEqual(0))
				Player.hpLeft.set(1);
			
			Global.uiScreen.updateHP((float)hpLeft.div(hpCapacity));
			
			Player.calculateMana();
			if (Player.manaLeft > manaCapacity)
				Player.manaLeft = manaCapacity;
			else if (Player.manaLeft < 0)
				Player.manaLeft = 0;
			
			Global.uiScreen.setMana(Player.manaLeft / Player.manaCapacity);			
			Player.calculateDamage();
			
			if (Global.charScreen != null)
				Global.charScreen.setStats();
			
			if (Global.levelUpScreen != null)
				Global.levelUpScreen.setStats();
			
			//free stuff
			hp.free();
			physicalDmg.free();
			magicDmg.free();
			critDmg.free();
		}		
	}
	
	/**
	 * The legacy bonus is added before level is reset because getPrestigeGoldBonus reads the
	 * current level. Everything else returns to a fresh state except equipped items, whose value
	 * is zeroed, and the accumulated legacy bonus. Many Global screens are used without null
	 * checks here, so all must exist.
	 */
	public static void prestige()
	{
		GameInfo.mapTier = 0;
		PixelHelper.setPrefInt("mapTier", GameInfo.mapTier);
		
		legacyGoldBonus+=getPrestigeGoldBonus();
		PixelHelper.setPrefFloat("legacyGoldBonus", legacyGoldBonus);
		
		prestigeCycle++;			
		
		// A previous-user prestige replaces the incremented cycle with level / 17: level 60 gives
		// cycle 3 and a next threshold of 68.
		if (isPrevUserPrestige)
		{
			prestigeCycle = level/LEGACYINCREMENT;				
			isPrevUserPrestige = false;
			PixelHelper.setPrefBoolean("isPrevUserPrestige", isPrevUserPrestige);
		}
		
		nextPrestigeLevel = (prestigeCycle+1)*LEGACYINCREMENT;		
		PixelHelper.setPrefInt("prestigeCycle", prestigeCycle);
		
		Player.level = 1;		
		gold.set(0);
		intel=1;
		strength=1;		
		dex=1;
		PixelHelper.setPrefInt("mana", 1);
		PixelHelper.setPrefInt("strength", 1);		
		PixelHelper.setPrefInt("dex", 1);
		PixelHelper.setPrefInt("level", level);
		exp.set(0);
		exp.setPref("myExp");
		expGoal.set(130);
		
		gold.setPref("worth");
		levelPoints = 0;
		PixelHelper.setPrefInt("levelPoints", 0);
		PixelHelper.setPrefInt("level", 1);
		PixelHelper.setPrefInt("dex", 1);
		PixelHelper.setPrefInt("level", 1);
		PixelHelper.setPrefInt("level", 1);			
		PixelHelper.setPrefString("Inventory", "");
		// The inventory list is emptied and only invtItem is added back.
		Global.armorScreen.sliderList.clearList();
		Global.armorScreen.sliderList.addItem(Global.armorScreen.invtItem);
		Global.armorScreen.invtItem.set();
		
		if (Global.armorScreen.armor != null)
			Global.armorScreen.armor.value.set(0);
		if (Global.armorScreen.boot != null)
			Global.armorScreen.boot.value.set(0);
		if (Global.armorScreen.shield != null)
			Global.armorScreen.shield.value.set(0);
		if (Global.armorScreen.helm != null)
			Global.armorScreen.helm.value.set(0);
		saveEquipments();
		
		PixelHelper.setPrefBoolean("spawnBossChest", false);		
		setMagic(false);	
		
		// Scenes are rebuilt before the loop because it iterates over their count. Boss and travel
		// flags are cleared for five sub-stages per scene, except the first sub-stage of the first
		// scene.
		GameInfo.initScenes();
		for (int i = 0; i < GameInfo.scenes.length;i++)
		{
			for(int j = 0; j < 5; j++)
			{
				if (i == 0 && j == 0)
					continue;
				PixelHelper.setPrefBoolean("defeatedBoss"+i+"-"+j, false);
				PixelHelper.setPrefBoolean(i+"-"+j+""+"isTraveled", false);
			}
		}
		
		PixelHelper.setPrefInt("stageUnlocked", 0);
		PixelHelper.setPrefInt("EquippedSpellIndex", 0);
		Global.currentSubStage = 0;
		Global.currentStage = 0;
		Global.currentStageLinear = 0;
		Global.saveStage();
		Global.updateMapPrice();
		
		Global.changeScene(GameInfo.scenes[0]);
		Global.setGold(gold);		
		GameInfo.findHpPriceGenerated(new MyLong(GameInfo.monsterHps[34]), GameInfo.portalPrice, 35);
		
		Global.mapScreen.prestigeReset();
		Global.weaponScreen.prestigeReset();		
		Global.bonusScreen.checkAndAddAutoClicker();
		Global.charScreen.prestigeReset();
		Global.magicScreen.prestigeReset();
		// Equipment is re-applied after the stat reset so capacities match base stats of 1, then
		// HP and mana are filled to those capacities.
		applyEquipments();
		hpLeft.set(hpCapacity);
		hpLeft.setPref("playerHP");
		manaLeft = manaCapacity;
		PixelHelper.setPrefFloat("manaLeft", manaCapacity);
		Global.charScreen.setLevel(level);
		Global.charScreen.setStats();
		Global.levelUpScreen.setStats();
		
		
		Global.uiScreen.mapButton.clearEffects();
		Global.uiScreen.profileButton.clearEffects();
		Global.uiScreen.mapButton.clearEffects();
		Global.charScreen.weaponButton.clearEffects();
		Global.charScreen.magicButton.clearEffects();
		Global.charScreen.equipButton.clearEffects();
		
		isAlive = true;
		hpLeft.set(hpCapacity);
		Global.uiScreen.updateHP(1);
		hpLeft.setPref("playerHP");
		
		Player.setTutorial(Player.Tutorial.None);
		Global.uiScreen.hideDisableUI();
		Global.uiScreen.setLevelUI(level, 0);		
		Global.checkForUINotification();
		Global.uiScreen.mapButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_map"));
		Global.legacyScreen.deactivate();
		Global.charScreen.deactivate();
		Global.shopUI.deactivate();	
	}
	
	public static int getPrestigeValue()
	{
		return Player.level;
	}
	
	public static float getPrestigeGoldBonus()
	{
		// The prestige value is simply the current level.
		int points = getPrestigeValue();
		
		float total = 0;		
		
		// For a previous user, each i from 1 to level / 17 sums 17-level chunks of i × 17 levels,
		// the last i using the full level, with each chunk's exponent capped at i. Example: level
		// 35 gives 0.68 for i = 1 and 0.68 + 1.1016 + 0.105 for i = 2, about 2.57 in total; below
		// level 17 the result is 0.
		if (isPrevUserPrestige)
		{
			for (int i = 1; i <= points/LEGACYINCREMENT; i++)
			{			
				int pointSubset = i*LEGACYINCREMENT;
				
				if (i == points/LEGACYINCREMENT)
				{
					pointSubset = points;
				}
				
				int j = 0;
				
				while(pointSubset > 0)
				{					
					int currentPoints = LEGACYINCREMENT;
					
					if (pointSubset-LEGACYINCREMENT < 0)
						currentPoints = pointSubset;
					
					pointSubset-=LEGACYINCREMENT;
					
					int power = j;				
					if (j > i)
						power = i;			
					total += currentPoints*LEGACYMULTIPLIER*Math.pow(LEGACYPOWER, power);
					
					j++;				
				}
			}
		}
		else
		{		
			// The level is split into 17-level chunks; chunk j adds its level count × 0.04 ×
			// 1.62^min(j, prestigeCycle, 29). Example: level 40, cycle 1: 17 × 0.04 = 0.68, 17 ×
			// 0.04 × 1.62 = 1.10, 6 × 0.04 × 1.62 = 0.39, about 2.17 in total.
			int j = 0;		
			while(points > 0)
			{
				int currentPoints = LEGACYINCREMENT;
				if (points-LEGACYINCREMENT < 0)
					currentPoints = points;
				points-=LEGACYINCREMENT;
				
				int power = j;							
				if (j > prestigeCycle)
					power = prestigeCycle;				
				if (j > MAXPRESTIGE)
					power = MAXPRESTIGE;
					
				total += currentPoints*LEGACYMULTIPLIER*Math.pow(LEGACYPOWER, power);			
				j++;
			}
	
		}
		return total;
	}
	
	/**
	 * Stages are stored by ordinal under "TutorialNum", so adding new constants only at the end
	 * keeps existing saves pointing at the same stage.
	 */
	public enum Tutorial
	{
		Tap,
		EXP, 
		Magic,
		HP,
		Done,
		WeaponUpgrade,
		MapUpgrade,
		LevelUP,
		Boss,
		Chest,
		Retreat,
		Equipment,
		EquipmentFull,
		None,
		Prestige,
		AutoClicker,
		Story,
	}
}
