/*
 * Holds the game's balance tables as shared static state. It builds the weapon and spell damage
 * and price curves, then derives each stage's monster hp, rewards and boss stats from them, and it
 * can also generate seeded portal maps. init must run first, in a fixed order: weapons, then
 * spells (which copy weapon curves), then the hitsPerKill table, then either the base scenes or a
 * portal map, and only then do Player and Global read the results. Stage hp and prices feed each
 * other: findHpPrice and findHpPriceGenerated map an hp onto a weapon level and a price midway to
 * the next level, and hitsPerKill scales that damage into the next stage's hp. Past the fixed 40
 * weapons and 20 spells, items are built on demand from closed formulas; the rest of the code
 * covers premium reward values, a debug stage jump and blink effects.
 */
package com.wellelia.game;

import Effect.BlinkEffect;
import Effect.MagicSpawner;

import com.wellelia.objects.Charm;
import com.wellelia.objects.EquipmentInfo;
import com.wellelia.objects.HitObject;
import com.wellelia.objects.MagicItemInfo;
import com.wellelia.objects.MapItemInfo;
import com.wellelia.objects.MonsterInfo;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.ShopItemInfo;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.JumpEffect;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.Utility;

import java.util.ArrayList;
import java.util.Random;

/**
 * Every member is static, so these arrays form one game-wide state; methods that rebuild scenes or
 * bosses swap the arrays that other code reads through these fields.
 */
public class GameInfo {

    /**
     * Touch distances in pixels, set by init from the game scale; for a scale of 2 they become
     * 300, 200 and 100.
     */
    public static int MenuThreshold;
    public static int BackThreshold;
    public static int SwipeEdgeBuffer;

    /**
     * Price for entering the next portal map, filled by findHpPriceGenerated at the end of init or
     * portal; it is allocated in init and is null before that.
     */
    public static MyLong portalPrice;

    public static HitObject hitObject;

    public static ShopItemInfo currentBuyableWeapon;
    public static MagicItemInfo currentBuyableMagic;
    public static MyLong currentBuyableMap;
    public static boolean isCurrentBuyableWeapon;
    public static boolean isCurrentBuyableMagic;
    public static boolean isCurrentBuyableMap;

    /**
     * Price of each stage, indexed scene * 5 + substage and filled by initScenes; it stays null
     * when init goes straight to portal, which the debug loop checks.
     */
    private static MyLong[] stagePrices;

    public static float mapAreaTop;
    public static float mapAreaBottom;
    public static float mapAreaGround = -200;
    public static float mapAreaRight = 120;
    public static float mapAreaLeft = -120;

    public static float mapSpawnAreaRight = 120;
    public static float mapSpawnAreaLeft = -120;

    public static int MAX_MAGIC_LEVEL = 15;

    /**
     * checkAutoAttack resets autoTapPerSec to this value and adds 2 for each owned auto-click
     * purchase, giving 3, 5 or 7.
     */
    public static final int AutoTapPerSecDefault = 3;
    public static int autoTapPerSec = AutoTapPerSecDefault;



    public static int weaponTier = 0;

    /**
     * Each generated portal map has this many scenes, so one portal spans 4 * 5 = 20 stages; seeds
     * and stage numbers in portal step by that amount.
     */
    private static final int NumStagePortal = 4;
    /**
     * Number of base scenes; base stages run from 0 to NumStages * 5 - 1 = 34, which is why 35 is
     * where portal stage numbers begin.
     */
    public static int NumStages = 7;
    public static final int maxMapTier = 4;
    /**
     * When this is above zero at init, init builds the portal map of that tier instead of the base
     * scenes; setGeneratedMagicUnlockLevel also offsets unlock stages by it.
     */
    public static int mapTier = 0;


    /**
     * Builds every table in dependency order and must run before anything reads them. The weapon
     * migration runs before the equipped index is read, so the migrated value is the one used.
     */
    public static void init(){
        portalPrice = new MyLong();
        MenuThreshold = (int) (150 * ObjectRegistry.contextParameters.gameScale);
        BackThreshold = (int) (100 * ObjectRegistry.contextParameters.gameScale);
        SwipeEdgeBuffer = (int) (50 * ObjectRegistry.contextParameters.gameScale);
        initWeapons();
        initSpells();
        migrateToNewWeapon();
        migrateToNewMagic();
        // getGeneratedWeapon returns the shared table entry for indexes below 40 and builds a new
        // weapon above that, so a saved index past the table still resolves.
        equippedWeapon = getGeneratedWeapon(PixelHelper.getPrefInt("WeaponEquipped", 0));
        equippedMagic = getGeneratedSpell(PixelHelper.getPrefInt("EquippedSpellIndex", 0));

        // One row per base scene plus an eighth row used by portal generation, with one column per
        // substage.
        hitsPerKill = new float[NumStages + 1][5];


        for (int i = 0; i < hitsPerKill.length; i++) {
            String testout = "";
            for (int j = 0; j < hitsPerKill[i].length; j++) {
                // Row i, column j holds 10 + 1.5i + 3.8j hits; row 1, column 2 is 10 + 1.5 + 7.6 =
                // 19.1. Row 0's last two columns are flattened to 16.6 instead of 21.4 and 25.2.
                hitsPerKill[i][j] = 10 + ((float) i * 1.5f) + ((float) j * 3.8f);
                if (i == 0 && j == 3) hitsPerKill[i][j] = 16.6f;
                else if(i == 0 && j == 4)  hitsPerKill[i][j] = 16.6f;
                // Collects one row per log line for debug output; it does not affect the table.
                testout += hitsPerKill[i][j] + ", ";
            }
            DebugLog.e("test", testout);
        }


        // Row 7 holds the multipliers used by generated portal maps
        hitsPerKill[7][0] = 10f;
        hitsPerKill[7][1] = 15.3f;
        hitsPerKill[7][2] = 20.6f;
        hitsPerKill[7][3] = 25f;
        hitsPerKill[7][4] = 29.7f;

        // hitsPerKill must be complete before this branch, because both initScenes and portal read
        // it. In the base case portalPrice comes from a copy of the last base stage's hp, since
        // findHpPriceGenerated overwrites its hp argument; 35 is the first stage number after the
        // base stages.
        if(mapTier > 0) portal(mapTier);
        else {
            initScenes();
            findHpPriceGenerated(new MyLong(monsterHps[34]), portalPrice, 35);
        }


        // Runs after the equipped weapon is set and the scenes exist, so damage reflects the
        // loaded weapon.
        Player.calculateDamage();

        // Global.currentStage must be a valid index into the active scene array: 0 to 6 for base
        // scenes, 0 to 3 after portal.
        Global.currentStageInfo = scenes[Global.currentStage];

        // Debug-only simulation of a player who, at each stage, buys every weapon level cheaper
        // than that stage's price, pays for the stage, then kills enough of the substage's first
        // monster to earn that spending back; the experience from those kills drives a level count
        // that is logged next to the monster's stats.
        if(DebugLog.isDebug()){
            MyLong gold = MyLong.getTemp().set(0L);
            int level = 1;
            MyLong levelPrice = MyLong.getTemp().set(0L);
            MyLong costToLevel = MyLong.getTemp();
            // nextWeaponIndex counts weapon levels: index / 3 picks the weapon and index % 3 picks
            // its base, second or third price and damage, so 4 means weapon 1 at its second level.
            int nextWeaponIndex = 0;
            MyLong costToLevel2 = weapons[0].basePrice;
            MyLong currentPhysicalAttack = weapons[0].baseBenefit;
            MyLong exp = MyLong.getTemp().set(130L);
            int nextSpellIndex = 0;
            for (int i = 0; stagePrices != null && i < stagePrices.length; i++) {
                levelPrice.set(0L);

                while (costToLevel2 != null && costToLevel2.lessThan(stagePrices[i])) {
                    DebugLog.e("test", "Weapon " + ((nextWeaponIndex / 3) + 1) + "\tdamage: " + currentPhysicalAttack + "\tPrice: " + costToLevel2);
                    levelPrice.add(costToLevel2);
                    // After all 120 weapon levels are bought, costToLevel2 becomes null and later
                    // rounds count only the stage price.
                    if(++nextWeaponIndex >= weapons.length * 3) {
                        costToLevel2 = null;
                        break;
                    }
                    ShopItemInfo nextInfo = weapons[nextWeaponIndex / 3];
                    if(nextWeaponIndex % 3 == 0) {
                        costToLevel2 = nextInfo.basePrice;
                        currentPhysicalAttack = nextInfo.baseBenefit;
                    } else if(nextWeaponIndex % 3 == 1) {
                        costToLevel2 = nextInfo.basePrice2;
                        currentPhysicalAttack = nextInfo.baseBenefit2;
                    } else {
                        costToLevel2 = nextInfo.basePrice3;
                        currentPhysicalAttack = nextInfo.baseBenefit3;
                    }
                }

                // Logs at most one spell per stage, the next one whose unlock stage is below the
                // current stage, with its first five level prices growing by 1.8 per level.
                if(nextSpellIndex < spells.length) {
                    MagicItemInfo nextSpell = spells[nextSpellIndex];
                    if(nextSpell.magicUnlockLevel < i) {
                        String prices = "";
                        for (int j = 0; j < 5; j++) {
                            costToLevel.set(nextSpell.basePrice).multFloat(Math.pow(1.8, j));
                            prices += costToLevel + " ";
                        }
                        DebugLog.e("test", "\tDMG:" + nextSpell.baseBenefit + "\tPrice:" + prices);
                        nextSpellIndex++;
                    }
                }

                levelPrice.add(stagePrices[i]);

                MonsterInfo m = scenes[i/5].monsters.get(i%5).get(0);
                costToLevel.set(m.gold);
                // monstersToKill is the reciprocal of the ratio div returns for the monster's gold
                // against this round's spending, approximating how many kills pay for it.
                float monstersToKill = (float) (1.0 / costToLevel.div(levelPrice));


                costToLevel.set(m.exp).multFloat(monstersToKill);


                // Despite its name, this accumulator holds experience: each time it reaches the
                // threshold, a level is gained, the threshold is subtracted and then scaled by
                // Player.EXPMULTIPLIER, starting from 130.
                gold.add(costToLevel);

                while(gold.greaterThanEqual(exp)) {
                    level++;

                    gold.sub(exp);
                    exp.multFloat(Player.EXPMULTIPLIER);
                }



                // Spreads level-ups over three stats: level 7 gives (7 - 1) / 3 + 1 = 3, logged as
                // hp 50, mana 35 and crit 0.01.
                float estimatedStat = (((float)level - 1f) / 3f) + 1;


                DebugLog.e("test", "Stage " + (i + 1) + " Monster hp: " + m.hp.toString() + " DMG: " + m.damage + " dex:" + m.dex + "\tGold: " + m.gold + "\tStage Price: " + stagePrices[i]);


                DebugLog.e("test", "Player Level: " + level + " Stats: " + estimatedStat + " hp: " + (int)(35 + 5 * estimatedStat) + " mana: " + (int)(20 + 5 * estimatedStat) + " crit: " + (estimatedStat / 300f));
            }
            gold.free();
            levelPrice.free();
            costToLevel.free();
            exp.free();
        }



        equipmentFoundCount = PixelHelper.getPrefInt("equipmentFoundCount", 0);

    }

    /**
     * Active scenes, base or generated; each has five substage monster lists and five substage
     * costs. portal replaces this array with four entries.
     */
    public static MapItemInfo[] scenes;

    /**
     * Builds the seven base scenes, the 35-stage hp and price tables, the monster and boss stats
     * derived from them, and the spell unlock stages. Weapons, spells and hitsPerKill must already
     * exist.
     */
    public static void initScenes(){
        scenes = new MapItemInfo[NumStages];
        scenes[0] = new MapItemInfo("Forest", "bg_forest", "bg1_forest", new PixelColor4(106, 161, 54, 255));
        scenes[1] = new MapItemInfo("Mountain", "bg_mountain", "bg1_mountain", new PixelColor4(171, 202, 245, 255));
        scenes[2] = new MapItemInfo("Desert", "bg_desert", "bg1_desert", new PixelColor4(217, 148, 93, 255));
        scenes[3] = new MapItemInfo("Swamp", "bg_swamp", "bg1_swamp", new PixelColor4(117, 101, 114, 255));
        scenes[4] = new MapItemInfo("Plain", "bg_plain", "bg1_plain", new PixelColor4(180, 148, 87, 255));
        scenes[5] = new MapItemInfo("Castle", "bg_castle", "bg1_castle", new PixelColor4(255, 170, 150, 255));
        scenes[6] = new MapItemInfo("Dungeon", "bg_dungeon", "bg1_dungeon", new PixelColor4(158, 78, 35, 255));

        monsterHps = new MyLong[scenes.length * 5];
        stagePrices = new MyLong[scenes.length * 5];


        MyLong nextHp = new MyLong();
        MyLong stagePrice = new MyLong();
        for (int i = 0; i < monsterHps.length; i++) {
            monsterHps[i] = new MyLong();
            stagePrices[i] = new MyLong();

            // Stages 0 and 1 are set by hand, because every later stage is derived from the one
            // before it.
            if(i == 0) {
                monsterHps[i].set(20L);
                stagePrices[i].set(0L);
            }
            else if(i == 1) {
                monsterHps[i].set(120L);
                stagePrices[i].set(300L);
            }
            else {
                nextHp.set(monsterHps[i - 1]);
                // findHpPrice replaces nextHp with the damage of the strongest weapon level below
                // hp / 3.152 and sets stagePrice midway to that weapon's next level; scaling by
                // hits per kill turns that damage into the new stage's hp. For stage 2: 120 /
                // 3.152 is about 38, the best level below it is weapon 2's base damage of 32, so
                // the hp becomes 32 * 17.6 = 563.2 and the price lands near 1078, halfway between
                // 937.5 and 1218.75.
                findHpPrice(nextHp, stagePrice);

                nextHp.multFloat(hitsPerKill[i / 5][i % 5]);

                monsterHps[i].set(nextHp);
                stagePrices[i].set(stagePrice);
            }
        }

        nextHp.free();


        // Each base scene repeats the same three monsters in all five substages, and the third one
        // is the larger size.
        scenes[0].monsters.get(0).add(new MonsterInfo("e1", MonsterInfo.MonsterSize.Small));
        scenes[0].monsters.get(0).add(new MonsterInfo("e2", MonsterInfo.MonsterSize.Small));
        scenes[0].monsters.get(0).add(new MonsterInfo("e13", MonsterInfo.MonsterSize.Medium));
        scenes[0].monsters.get(1).add(new MonsterInfo("e1", MonsterInfo.MonsterSize.Small));
        scenes[0].monsters.get(1).add(new MonsterInfo("e2", MonsterInfo.MonsterSize.Small));
        scenes[0].monsters.get(1).add(new MonsterInfo("e13", MonsterInfo.MonsterSize.Medium));
        scenes[0].monsters.get(2).add(new MonsterInfo("e1", MonsterInfo.MonsterSize.Small));
        scenes[0].monsters.get(2).add(new MonsterInfo("e2", MonsterInfo.MonsterSize.Small));
        scenes[0].monsters.get(2).add(new MonsterInfo("e13", MonsterInfo.MonsterSize.Medium));
        scenes[0].monsters.get(3).add(new MonsterInfo("e1", MonsterInfo.MonsterSize.Small));
        scenes[0].monsters.get(3).add(new MonsterInfo("e2", MonsterInfo.MonsterSize.Small));
        scenes[0].monsters.get(3).add(new MonsterInfo("e13", MonsterInfo.MonsterSize.Medium));
        scenes[0].monsters.get(4).add(new MonsterInfo("e1", MonsterInfo.MonsterSize.Small));
        scenes[0].monsters.get(4).add(new MonsterInfo("e2", MonsterInfo.MonsterSize.Small));
        scenes[0].monsters.get(4).add(new MonsterInfo("e13", MonsterInfo.MonsterSize.Medium));

        scenes[1].monsters.get(0).add(new MonsterInfo("e3", MonsterInfo.MonsterSize.Medium));
        scenes[1].monsters.get(0).add(new MonsterInfo("e4", MonsterInfo.MonsterSize.Medium));
        scenes[1].monsters.get(0).add(new MonsterInfo("e14", MonsterInfo.MonsterSize.Large));
        scenes[1].monsters.get(1).add(new MonsterInfo("e3", MonsterInfo.MonsterSize.Medium));
        scenes[1].monsters.get(1).add(new MonsterInfo("e4", MonsterInfo.MonsterSize.Medium));
        scenes[1].monsters.get(1).add(new MonsterInfo("e14", MonsterInfo.MonsterSize.Large));
        scenes[1].monsters.get(2).add(new MonsterInfo("e3", MonsterInfo.MonsterSize.Medium));
        scenes[1].monsters.get(2).add(new MonsterInfo("e4", MonsterInfo.MonsterSize.Medium));
        scenes[1].monsters.get(2).add(new MonsterInfo("e14", MonsterInfo.MonsterSize.Large));
        scenes[1].monsters.get(3).add(new MonsterInfo("e3", MonsterInfo.MonsterSize.Medium));
        scenes[1].monsters.get(3).add(new MonsterInfo("e4", MonsterInfo.MonsterSize.Medium));
        scenes[1].monsters.get(3).add(new MonsterInfo("e14", MonsterInfo.MonsterSize.Large));
        scenes[1].monsters.get(4).add(new MonsterInfo("e3", MonsterInfo.MonsterSize.Medium));
        scenes[1].monsters.get(4).add(new MonsterInfo("e4", MonsterInfo.MonsterSize.Medium));
        scenes[1].monsters.get(4).add(new MonsterInfo("e14", MonsterInfo.MonsterSize.Large));

        scenes[2].monsters.get(0).add(new MonsterInfo("e5", MonsterInfo.MonsterSize.Medium));
        scenes[2].monsters.get(0).add(new MonsterInfo("e6", MonsterInfo.MonsterSize.Medium));
        scenes[2].monsters.get(0).add(new MonsterInfo("e15", MonsterInfo.MonsterSize.Large));
        scenes[2].monsters.get(1).add(new MonsterInfo("e5", MonsterInfo.MonsterSize.Medium));
        scenes[2].monsters.get(1).add(new MonsterInfo("e6", MonsterInfo.MonsterSize.Medium));
        scenes[2].monsters.get(1).add(new MonsterInfo("e15", MonsterInfo.MonsterSize.Large));
        scenes[2].monsters.get(2).add(new MonsterInfo("e5", MonsterInfo.MonsterSize.Medium));
        scenes[2].monsters.get(2).add(new MonsterInfo("e6", MonsterInfo.MonsterSize.Medium));
        scenes[2].monsters.get(2).add(new MonsterInfo("e15", MonsterInfo.MonsterSize.Large));
        scenes[2].monsters.get(3).add(new MonsterInfo("e5", MonsterInfo.MonsterSize.Medium));
        scenes[2].monsters.get(3).add(new MonsterInfo("e6", MonsterInfo.MonsterSize.Medium));
        scenes[2].monsters.get(3).add(new MonsterInfo("e15", MonsterInfo.MonsterSize.Large));
        scenes[2].monsters.get(4).add(new MonsterInfo("e5", MonsterInfo.MonsterSize.Medium));
        scenes[2].monsters.get(4).add(new MonsterInfo("e6", MonsterInfo.MonsterSize.Medium));
        scenes[2].monsters.get(4).add(new MonsterInfo("e15", MonsterInfo.MonsterSize.Large));

        scenes[3].monsters.get(0).add(new MonsterInfo("e7", MonsterInfo.MonsterSize.Medium));
        scenes[3].monsters.get(0).add(new MonsterInfo("e8", MonsterInfo.MonsterSize.Medium));
        scenes[3].monsters.get(0).add(new MonsterInfo("e16", MonsterInfo.MonsterSize.Large));
        scenes[3].monsters.get(1).add(new MonsterInfo("e7", MonsterInfo.MonsterSize.Medium));
        scenes[3].monsters.get(1).add(new MonsterInfo("e8", MonsterInfo.MonsterSize.Medium));
        scenes[3].monsters.get(1).add(new MonsterInfo("e16", MonsterInfo.MonsterSize.Large));
        scenes[3].monsters.get(2).add(new MonsterInfo("e7", MonsterInfo.MonsterSize.Medium));
        scenes[3].monsters.get(2).add(new MonsterInfo("e8", MonsterInfo.MonsterSize.Medium));
        scenes[3].monsters.get(2).add(new MonsterInfo("e16", MonsterInfo.MonsterSize.Large));
        scenes[3].monsters.get(3).add(new MonsterInfo("e7", MonsterInfo.MonsterSize.Medium));
        scenes[3].monsters.get(3).add(new MonsterInfo("e8", MonsterInfo.MonsterSize.Medium));
        scenes[3].monsters.get(3).add(new MonsterInfo("e16", MonsterInfo.MonsterSize.Large));
        scenes[3].monsters.get(4).add(new MonsterInfo("e7", MonsterInfo.MonsterSize.Medium));
        scenes[3].monsters.get(4).add(new MonsterInfo("e8", MonsterInfo.MonsterSize.Medium));
        scenes[3].monsters.get(4).add(new MonsterInfo("e16", MonsterInfo.MonsterSize.Large));

        scenes[4].monsters.get(0).add(new MonsterInfo("e9", MonsterInfo.MonsterSize.Medium));
        scenes[4].monsters.get(0).add(new MonsterInfo("e10", MonsterInfo.MonsterSize.Medium));
        scenes[4].monsters.get(0).add(new MonsterInfo("e17", MonsterInfo.MonsterSize.Large));
        scenes[4].monsters.get(1).add(new MonsterInfo("e9", MonsterInfo.MonsterSize.Medium));
        scenes[4].monsters.get(1).add(new MonsterInfo("e10", MonsterInfo.MonsterSize.Medium));
        scenes[4].monsters.get(1).add(new MonsterInfo("e17", MonsterInfo.MonsterSize.Large));
        scenes[4].monsters.get(2).add(new MonsterInfo("e9", MonsterInfo.MonsterSize.Medium));
        scenes[4].monsters.get(2).add(new MonsterInfo("e10", MonsterInfo.MonsterSize.Medium));
        scenes[4].monsters.get(2).add(new MonsterInfo("e17", MonsterInfo.MonsterSize.Large));
        scenes[4].monsters.get(3).add(new MonsterInfo("e9", MonsterInfo.MonsterSize.Medium));
        scenes[4].monsters.get(3).add(new MonsterInfo("e10", MonsterInfo.MonsterSize.Medium));
        scenes[4].monsters.get(3).add(new MonsterInfo("e17", MonsterInfo.MonsterSize.Large));
        scenes[4].monsters.get(4).add(new MonsterInfo("e9", MonsterInfo.MonsterSize.Medium));
        scenes[4].monsters.get(4).add(new MonsterInfo("e10", MonsterInfo.MonsterSize.Medium));
        scenes[4].monsters.get(4).add(new MonsterInfo("e17", MonsterInfo.MonsterSize.Large));

        scenes[5].monsters.get(0).add(new MonsterInfo("e11", MonsterInfo.MonsterSize.Medium));
        scenes[5].monsters.get(0).add(new MonsterInfo("e12", MonsterInfo.MonsterSize.Medium));
        scenes[5].monsters.get(0).add(new MonsterInfo("e18", MonsterInfo.MonsterSize.Large));
        scenes[5].monsters.get(1).add(new MonsterInfo("e11", MonsterInfo.MonsterSize.Medium));
        scenes[5].monsters.get(1).add(new MonsterInfo("e12", MonsterInfo.MonsterSize.Medium));
        scenes[5].monsters.get(1).add(new MonsterInfo("e18", MonsterInfo.MonsterSize.Large));
        scenes[5].monsters.get(2).add(new MonsterInfo("e11", MonsterInfo.MonsterSize.Medium));
        scenes[5].monsters.get(2).add(new MonsterInfo("e12", MonsterInfo.MonsterSize.Medium));
        scenes[5].monsters.get(2).add(new MonsterInfo("e18", MonsterInfo.MonsterSize.Large));
        scenes[5].monsters.get(3).add(new MonsterInfo("e11", MonsterInfo.MonsterSize.Medium));
        scenes[5].monsters.get(3).add(new MonsterInfo("e12", MonsterInfo.MonsterSize.Medium));
        scenes[5].monsters.get(3).add(new MonsterInfo("e18", MonsterInfo.MonsterSize.Large));
        scenes[5].monsters.get(4).add(new MonsterInfo("e11", MonsterInfo.MonsterSize.Medium));
        scenes[5].monsters.get(4).add(new MonsterInfo("e12", MonsterInfo.MonsterSize.Medium));
        scenes[5].monsters.get(4).add(new MonsterInfo("e18", MonsterInfo.MonsterSize.Large));

        scenes[6].monsters.get(0).add(new MonsterInfo("e19", MonsterInfo.MonsterSize.Medium));
        scenes[6].monsters.get(0).add(new MonsterInfo("e20", MonsterInfo.MonsterSize.Medium));
        scenes[6].monsters.get(0).add(new MonsterInfo("e21", MonsterInfo.MonsterSize.Large));
        scenes[6].monsters.get(1).add(new MonsterInfo("e19", MonsterInfo.MonsterSize.Medium));
        scenes[6].monsters.get(1).add(new MonsterInfo("e20", MonsterInfo.MonsterSize.Medium));
        scenes[6].monsters.get(1).add(new MonsterInfo("e21", MonsterInfo.MonsterSize.Large));
        scenes[6].monsters.get(2).add(new MonsterInfo("e19", MonsterInfo.MonsterSize.Medium));
        scenes[6].monsters.get(2).add(new MonsterInfo("e20", MonsterInfo.MonsterSize.Medium));
        scenes[6].monsters.get(2).add(new MonsterInfo("e21", MonsterInfo.MonsterSize.Large));
        scenes[6].monsters.get(3).add(new MonsterInfo("e19", MonsterInfo.MonsterSize.Medium));
        scenes[6].monsters.get(3).add(new MonsterInfo("e20", MonsterInfo.MonsterSize.Medium));
        scenes[6].monsters.get(3).add(new MonsterInfo("e21", MonsterInfo.MonsterSize.Large));
        scenes[6].monsters.get(4).add(new MonsterInfo("e19", MonsterInfo.MonsterSize.Medium));
        scenes[6].monsters.get(4).add(new MonsterInfo("e20", MonsterInfo.MonsterSize.Medium));
        scenes[6].monsters.get(4).add(new MonsterInfo("e21", MonsterInfo.MonsterSize.Large));

        // Indexed by stage like monsterHps; stage 0 has no boss and stays null, which the i + j >
        // 0 check below relies on.
        bosses = new MonsterInfo[NumStages * 5];

        bosses[1] = new MonsterInfo("e3", MonsterInfo.MonsterSize.Medium);
        bosses[2] = new MonsterInfo("e4", MonsterInfo.MonsterSize.Medium);
        bosses[3] = new MonsterInfo("e3", MonsterInfo.MonsterSize.Medium);
        bosses[4] = new MonsterInfo("e14", MonsterInfo.MonsterSize.Large);

        // mountain
        bosses[5] = new MonsterInfo("e5", MonsterInfo.MonsterSize.Medium);
        bosses[6] = new MonsterInfo("e6", MonsterInfo.MonsterSize.Medium);
        bosses[7] = new MonsterInfo("e5", MonsterInfo.MonsterSize.Medium);
        bosses[8] = new MonsterInfo("e6", MonsterInfo.MonsterSize.Medium);
        bosses[9] = new MonsterInfo("e15", MonsterInfo.MonsterSize.Large);

        // desert
        bosses[10] = new MonsterInfo("e7", MonsterInfo.MonsterSize.Medium);
        bosses[11] = new MonsterInfo("e8", MonsterInfo.MonsterSize.Medium);
        bosses[12] = new MonsterInfo("e7", MonsterInfo.MonsterSize.Medium);
        bosses[13] = new MonsterInfo("e8", MonsterInfo.MonsterSize.Medium);
        bosses[14] = new MonsterInfo("e16", MonsterInfo.MonsterSize.Large);

        // swamp
        bosses[15] = new MonsterInfo("e9", MonsterInfo.MonsterSize.Medium);
        bosses[16] = new MonsterInfo("e10", MonsterInfo.MonsterSize.Medium);
        bosses[17] = new MonsterInfo("e9", MonsterInfo.MonsterSize.Medium);
        bosses[18] = new MonsterInfo("e10", MonsterInfo.MonsterSize.Medium);
        bosses[19] = new MonsterInfo("e17", MonsterInfo.MonsterSize.Large);

        // plain
        bosses[20] = new MonsterInfo("e11", MonsterInfo.MonsterSize.Medium);
        bosses[21] = new MonsterInfo("e12", MonsterInfo.MonsterSize.Medium);
        bosses[22] = new MonsterInfo("e11", MonsterInfo.MonsterSize.Medium);
        bosses[23] = new MonsterInfo("e12", MonsterInfo.MonsterSize.Medium);
        bosses[24] = new MonsterInfo("e18", MonsterInfo.MonsterSize.Large);

        // castle
        bosses[25] = new MonsterInfo("e19", MonsterInfo.MonsterSize.Medium);
        bosses[26] = new MonsterInfo("e20", MonsterInfo.MonsterSize.Medium);
        bosses[27] = new MonsterInfo("e19", MonsterInfo.MonsterSize.Medium);
        bosses[28] = new MonsterInfo("e20", MonsterInfo.MonsterSize.Medium);
        bosses[29] = new MonsterInfo("e21", MonsterInfo.MonsterSize.Large);

        // dungeon
        bosses[30] = new MonsterInfo("e22", MonsterInfo.MonsterSize.Medium);
        bosses[31] = new MonsterInfo("e23", MonsterInfo.MonsterSize.Medium);
        bosses[32] = new MonsterInfo("e22", MonsterInfo.MonsterSize.Medium);
        bosses[33] = new MonsterInfo("e23", MonsterInfo.MonsterSize.Medium);
        bosses[34] = new MonsterInfo("e24", MonsterInfo.MonsterSize.Large);



        MonsterInfo boss;
        for (int i = 0; i < scenes.length; i++) {
            for (int j = 0; j < 5; j++) {
                ArrayList<MonsterInfo> monsters = scenes[i].monsters.get(j);

                int ind = 0;
                int stage = i * 5 + j;
                for (MonsterInfo info : monsters) {
                    // nextHp now refers to the table entry itself; it is only read from here on,
                    // so monsterHps keeps its values.
                    nextHp = monsterHps[stage];

                    // Monsters in a substage get 1x, 2x and 3x the stage hp in list order.
                    info.hp.set(nextHp).multFloat(1 + ind * 1f);

                    // Rewards are taken from the hp before the later hp factors, so those factors
                    // make monsters tougher without raising gold or experience. For j from 0 to 4,
                    // (4 - j) / 5 is integer division and gives 0, so gold and exp both come to a
                    // quarter of this hp.
                    stagePrice.set(info.hp).div(2.0);
                    info.gold.set(stagePrice).div(2.0f - (4 - j) / 5f);
                    info.exp.set(stagePrice).div(2.0);

                    // Stage 0 ignores the table and uses 10, 20 and 30, which the next factor of
                    // 1.11 turns into 11.1, 22.2 and 33.3.
                    if (stage == 0) info.hp.set((ind * 1 + 1) * 10);
                    info.hp.multFloat(1.1f + .01f * (stage + 1));

                    // From stage 6 on, hp gets a further factor of 1 + 0.21 * (stage + 1) / 20; at
                    // stage 9 that is 1.105.
                    if (stage > 5) {
                        info.hp.multFloat(1.0 + 0.21 * (double) (stage + 1)/20.0);
                    } else if (stage > 9) {
                        info.hp.multFloat(1.0 + 0.37 * (double) (stage + 1)/20.0);
                    } else if (stage > 18) {
                        info.hp.multFloat(1.0 + 0.38 * (double) (stage + 1)/15);
                    }

                    // Damage is stored as a negative value that grows by 5 per scene and 1 per
                    // substage: scene 1, substage 2 gives -(5 + 2 + 4) = -11, and -13.75 after the
                    // 1.25 factor below.
                    info.damage.set(-i * 5 - j - 4);
                    if (stage > 5) {
                        info.damage.multFloat(1.25);
                    } else if (stage > 9) {
                        info.damage.multFloat(Math.max(1.27, 1.0 + 0.3 * (double) (stage + 1) / 15.0));
                    }

                    // Dex starts at stage + 11; at stage 9 that is 20, plus 20 * min(1.17, 0.55) =
                    // 31, before the bonus of 11% per list position.
                    info.dex = (stage + 1) * 1 + 10;
                    if (stage > 5) {
                        info.dex += info.dex * Math.min(1.17, 1.1 * (double) (stage + 1) / 20.0);
                    }

                    info.dex += info.dex * ind * 0.11f;

                    // Scenes 0 to 5 map substage j to equipment index 5 + j; scene 6 gives (6 + j)
                    // % 10, which wraps substage 4 to 0.
                    info.equipIndex = (Math.max(5, i) + j) % 10;

                    // level is the monster's 1-based position in its substage list.
                    info.level = ++ind;

                }

                if(i + j > 0) {
                    boss = bosses[stage];
                    nextHp = monsterHps[stage];


                    // Boss hp is 5x the stage hp for stages 1 and 2, and otherwise 144 (scene 1)
                    // or 168 divided by that substage's hits per kill; stage 5 uses 144 / 11.5,
                    // about 12.5x.
                    if (stage == 1) {
                        boss.hp.set(nextHp).multFloat(5.0);
                    }
                    else if (stage == 2) {
                        boss.hp.set(nextHp).multFloat(5.0);
                    }
                    else if (i == 1) {
                        boss.hp.set(nextHp).multFloat(144.0f / hitsPerKill[i][j]);
                    }
                    else {
                        boss.hp.set(nextHp).multFloat(168.0f / hitsPerKill[i][j]);
                    }

                    boss.hp.multFloat(1.1f + .01f * (stage + 1));

                    // Boss rewards are taken after the 1.1 + 0.01 * (stage + 1) factor: gold is hp
                    // / 5.25 and exp is hp / 3.
                    stagePrice.set(boss.hp).div(1.5);
                    boss.gold.set(stagePrice).div(3.5);
                    boss.exp.set(stagePrice).div(2.0);

                    // This stage factor comes after the rewards, as it does for regular monsters,
                    // so it does not raise what the boss pays.
                    if (stage > 5) {
                        boss.hp.multFloat(1.0 + 0.26 * (double) (stage + 1)/ 20.0);
                    } else if (stage > 9) {
                        boss.hp.multFloat(1.0 + 0.32 * (double) (stage + 1)/20.0);
                    } else if (stage > 11) {
                        boss.hp.multFloat(1.0 + 0.56 * (double) (stage + 1)/15.0);
                    } else if (stage > 14) {
                        boss.hp.multFloat(1.5 + Math.min(0.5 * (double) (stage + 1)/100.0, 0.5));
                    }

                    // Boss damage is one point further below zero than the monster formula before
                    // scaling, and boss dex gets a flat 30% bonus at the end.
                    boss.damage.set(-i * 5 - j - 5);
                    if (stage > 5) {
                        boss.damage.multFloat(1.12);
                    } else if (stage > 9) {
                        boss.damage.multFloat(Math.max(1.12, 1.0 + 0.12 * (double) (stage + 1) / 10.0));
                    } else if (stage > 11) {
                        boss.damage.multFloat(Math.max(1.32, 1.0 + 0.38 * (double) (stage + 1) / 12.0));
                    }

                    boss.dex = (stage + 1) * 1 + 10;
                    if (stage > 5) {
                        boss.dex += boss.dex * Math.min(1.17, 1.1 * (double) (stage + 1) / 20.0);
                    }
                    boss.dex += boss.dex * 3.0f * 0.1f;

                    boss.equipIndex = (Math.max(5, i) + j) % 10;
                }
            }
        }

        stagePrice.free();

        // Reads the monsterHps filled above, so it must follow the stage loop.
        setMagicUnlockLevels();

        // Copies the stage prices into each scene's substage costs.
        for (int i = 0; i < scenes.length; i++) {
            for (int j = 0; j < 5; j++) {
                scenes[i].substageCost[j].set(stagePrices[(i * 5) + j]);
            }
        }
    }


    /**
     * Boss for each stage index; portal replaces this with the generated array, so readers of
     * bosses see the active map.
     */
    public static MonsterInfo[] bosses;

    /**
     * Each spell unlocks one stage past the highest stage whose monster hp its damage exceeds;
     * scanning from the top makes the first match the highest. A spell that beats no stage keeps
     * its previous unlock value, and the first spell is forced to unlock at stage 0.
     */
    private static void setMagicUnlockLevels(){
        for (int i = 0; i < spells.length; i++) {
            for (int j = monsterHps.length - 1; j >= 0; j--) {
                if(spells[i].baseBenefit.greaterThan(monsterHps[j])){
                    spells[i].magicUnlockLevel = j + 1;
                    break;
                }
            }
        }
        spells[0].magicUnlockLevel = 0;
    }

    /**
     * Maps an hp onto the weapon table. It scans from the strongest weapon down and picks the
     * first level, checking third, then second, then base, whose damage is below hp / 3.152. hp is
     * overwritten with that damage, and price with the level's price plus half the gap to the next
     * level, which for a third level is the next weapon's base price.
     */
    private static void findHpPrice(MyLong hp, MyLong price) {
        MyLong weaponDamage = MyLong.getTemp();
        MyLong nextPrice = MyLong.getTemp();

        weaponDamage.set(hp);
        weaponDamage.div(3.152f);

        for (int i = weapons.length - 1; i >= 0; i--) {
            if(weapons[i].baseBenefit3.lessThan(weaponDamage)) {
                weaponDamage.set(weapons[i].baseBenefit3);
                price.set(weapons[i].basePrice3);
                if(i < weapons.length - 1) nextPrice.set(weapons[i + 1].basePrice);
                break;
            } else if(weapons[i].baseBenefit2.lessThan(weaponDamage)) {
                weaponDamage.set(weapons[i].baseBenefit2);
                price.set(weapons[i].basePrice2);
                nextPrice.set(weapons[i].basePrice3);
                break;
            } else if(weapons[i].baseBenefit.lessThan(weaponDamage)) {
                weaponDamage.set(weapons[i].baseBenefit);
                price.set(weapons[i].basePrice);
                nextPrice.set(weapons[i].basePrice2);
                break;
            }
        }

        // Stage price lands halfway between this weapon level and the next
        nextPrice.sub(price);
        nextPrice.div(2.0);
        price.add(nextPrice);

        hp.set(weaponDamage);

        weaponDamage.free();
        nextPrice.free();

    }


    /**
     * The 40 fixed weapons, each with three levels; higher indexes come from getGeneratedWeapon.
     */
    public static ShopItemInfo[] weapons;

    /**
     * Weapon i's base damage is 2 * 4^i, with its other levels at 1.5x and 2x, so weapon 1 gives
     * 8, 12 and 16. Prices chain: each weapon's base price is the previous weapon's third-level
     * price times a factor, so the whole price curve depends on building the weapons in order.
     */
    private static void initWeapons() {
        weapons = new ShopItemInfo[40];
        ShopItemInfo weapon;

        MyLong baseBenefit = MyLong.getTemp();

        // power of the first weapon
        baseBenefit.set(2L);


        for (int i = 0; i < 40; i++) {
            weapon = new ShopItemInfo();
            weapon.id = "weapon" + (i + 1);
            weapon.iconName = "icon_w_" + i;
            if(i >= 40) weapon.iconName = "icon_w_30";
            weapon.index = i;
            weapon.startLevel = 0;
            weapon.title = "Name" + i;
            weapon.itemType = ShopItemInfo.ItemType.Weapon;

            weapon.baseBenefit = new MyLong();
            weapon.baseBenefit2 = new MyLong();
            weapon.baseBenefit3 = new MyLong();

            weapon.basePrice = new MyLong();
            weapon.basePrice2 = new MyLong();
            weapon.basePrice3 = new MyLong();

            // Weapon 0 costs 50, 75 and 125, weapon 1 costs 250, 325 and 625, and weapon 2 starts
            // at 625 * 1.5 = 937.5.
            if(i == 0) {
                weapon.startLevel = 1;
                weapon.basePrice.set(50L);
            } else if(i == 1) {
                weapon.basePrice.set(250L);
            }
            else {
                if (i < 9) {
                    weapon.basePrice.set(weapons[i - 1].basePrice3);
                    weapon.basePrice.multFloat(1.5);
                } else {
                    weapon.basePrice.set(weapons[i - 1].basePrice3);
                    // From weapon 9 on, the step factor falls from 1.66 toward 1.5, which it
                    // reaches at weapon 20; weapon 10 uses 1.58.
                    weapon.basePrice.multFloat(1.66f - 0.16f * (Math.min(((float) i) / 20f, 1f)));
                }
            }


            // Third-level price factor by band: 2.5 up to weapon 3, 3.3 for weapons 4 to 8, then
            // 3.5 falling to 3.0 by weapon 20, with weapon 10 using 3.25.
            if(i < 1){
                weapon.basePrice2.set(weapon.basePrice).multFloat(1.5);
                weapon.basePrice3.set(weapon.basePrice).multFloat(2.5);
            } else if(i < 4) {
                weapon.basePrice2.set(weapon.basePrice).multFloat(1.3f);
                weapon.basePrice3.set(weapon.basePrice).multFloat(2.5);
            } else if(i < 9){
                weapon.basePrice2.set(weapon.basePrice).multFloat(1.65f);
                weapon.basePrice3.set(weapon.basePrice).multFloat(3.3);
            } else {
                weapon.basePrice2.set(weapon.basePrice).multFloat(1.6f);
                weapon.basePrice3.set(weapon.basePrice).multFloat( 3.5f - 0.5f * (Math.min(((float) i) / 20f, 1f)));
            }



            weapon.baseBenefit.set(baseBenefit);
            weapon.baseBenefit2.set(weapon.baseBenefit).multFloat(1.5);
            weapon.baseBenefit3.set(weapon.baseBenefit).multFloat(2);

            // Quadruples the damage for the next weapon.
            baseBenefit.mult(4);
            weapons[i] = weapon;
            // setup runs only after all prices and benefits are set.
            weapon.setup();
        }

        baseBenefit.free();
    }

    /**
     * Acts only when the saved equipped index is 0 or missing. It then equips the highest-numbered
     * weapon with a saved level above 0 and writes that index back; saved levels for weapon1 and
     * weapon3 give index 2. The keys match the ids "weapon" + (i + 1) built in initWeapons.
     */
    public static void migrateToNewWeapon(){
        int equippedIndex = PixelHelper.getPrefInt("WeaponEquipped", 0);
        if(equippedIndex == 0) {
            equippedIndex = 0;
            // Equip the highest weapon that already has a saved level
            for (int i = 1; i <= 40; i++) {
                if (PixelHelper.getPrefInt("weapon" + i + "Level", 0) > 0) {
                    equippedIndex = i - 1;
                }
            }

            PixelHelper.setPrefInt("WeaponEquipped", equippedIndex);
        }
    }

    public static void migrateToNewMagic(){
    }

    public static ShopItemInfo equippedWeapon;
    public static MagicItemInfo equippedMagic;
    /**
     * Hold the last sets handed out by getWeaponSet, portal and getSpellSet.
     */
    public static ShopItemInfo[] generatedWeapons;
    public static MonsterInfo[] generatedBosses;
    public static MagicItemInfo[] generatedSpells;
    public static MapItemInfo[] generatedScenes;



    /**
     * The 20 fixed spells; higher indexes come from getGeneratedSpell.
     */
    public static MagicItemInfo[] spells;

    /**
     * Spell i copies weapon 2i: twice its base damage and a third of its base price, so spell 1
     * deals 64 and costs about 312. It reads weapons up to index 38, so initWeapons must run
     * first. Spell 0 is owned from the start at a fixed price of 40.
     */
    private static void initSpells() {
        spells = new MagicItemInfo[20];

        MyLong baseBenefit = MyLong.getTemp();
        // The starting 200 is overwritten on the first pass, because the temp only carries
        // intermediate values.
        baseBenefit.set(200L);
        MagicItemInfo spell;
        for (int i = 0; i < spells.length; i++) {
            spell = new MagicItemInfo();
            spell.id = "spell" + (i + 1);
            spell.index = i;
            spell.startLevel = 0;

            spell.baseBenefit = new MyLong();
            spell.basePrice = new MyLong();

            if(i == 0) {
                spell.startLevel = 1;
            }

            baseBenefit.set(weapons[i * 2].baseBenefit);
            baseBenefit.multFloat(2);
            spell.baseBenefit.set(baseBenefit);

            baseBenefit.set(weapons[i * 2].basePrice);
            baseBenefit.div(3.0);
            spell.basePrice.set(baseBenefit);



            if(i == 0) spell.basePrice.set(40L);

            spells[i] = spell;

        }

        // Within each type, tierLevel counts up in array order, so later entries of a type are
        // higher tiers; getMagic looks spells up by type and tier, and convertOldMagicToNew relies
        // on that order.
        spells[0].iconName = "icon_m_flame";
        spells[0].title = "Flame 1";
        spells[0].tierLevel = 1;
        spells[0].magicType = MagicSpawner.MagicType.Flame;

        spells[1].iconName = "icon_m_ice";
        spells[1].title = "Ice 1";
        spells[1].tierLevel = 1;
        spells[1].magicType = MagicSpawner.MagicType.Ice;

        spells[2].iconName = "icon_m_flame";
        spells[2].title = "Flame 2";
        spells[2].tierLevel = 2;
        spells[2].magicType = MagicSpawner.MagicType.Flame;

        spells[3].iconName = "icon_m_lightning";
        spells[3].title = "Lightning 1";
        spells[3].tierLevel = 1;
        spells[3].magicType = MagicSpawner.MagicType.Lightning;

        spells[4].iconName = "icon_m_ice";
        spells[4].title = "Ice 2";
        spells[4].tierLevel = 2;
        spells[4].magicType = MagicSpawner.MagicType.Ice;

        spells[5].iconName = "icon_m_flame";
        spells[5].title = "Flame 3";
        spells[5].tierLevel = 3;
        spells[5].magicType = MagicSpawner.MagicType.Flame;

        spells[6].iconName = "icon_m_lightning";
        spells[6].title = "Lightning 2";
        spells[6].tierLevel = 2;
        spells[6].magicType = MagicSpawner.MagicType.Lightning;

        spells[7].iconName = "icon_m_ice";
        spells[7].title = "Ice 3";
        spells[7].tierLevel = 3;
        spells[7].magicType = MagicSpawner.MagicType.Ice;

        spells[8].iconName = "icon_m_lightning";
        spells[8].title = "Lightning 3";
        spells[8].tierLevel = 3;
        spells[8].magicType = MagicSpawner.MagicType.Lightning;

        spells[9].iconName = "icon_m_ice";
        spells[9].title = "Ice 4";
        spells[9].tierLevel = 4;
        spells[9].magicType = MagicSpawner.MagicType.Ice;

        spells[10].iconName = "icon_m_flame";
        spells[10].title = "Flame 4";
        spells[10].tierLevel = 4;
        spells[10].magicType = MagicSpawner.MagicType.Flame;

        spells[11].iconName = "icon_m_lightning";
        spells[11].title = "Lightning 4";
        spells[11].tierLevel = 4;
        spells[11].magicType = MagicSpawner.MagicType.Lightning;

        spells[12].iconName = "icon_m_flame";
        spells[12].title = "Flame 5";
        spells[12].tierLevel = 5;
        spells[12].magicType = MagicSpawner.MagicType.Flame;

        spells[13].iconName = "icon_m_ice";
        spells[13].title = "Ice 5";
        spells[13].tierLevel = 5;
        spells[13].magicType = MagicSpawner.MagicType.Ice;

        spells[14].iconName = "icon_m_lightning";
        spells[14].title = "Lightning 5";
        spells[14].tierLevel = 5;
        spells[14].magicType = MagicSpawner.MagicType.Lightning;

        spells[15].iconName = "icon_m_flame";
        spells[15].title = "Flame 6";
        spells[15].tierLevel = 6;
        spells[15].magicType = MagicSpawner.MagicType.Flame;

        spells[16].iconName = "icon_m_ice";
        spells[16].title = "Ice 6";
        spells[16].tierLevel = 6;
        spells[16].magicType = MagicSpawner.MagicType.Ice;

        spells[17].iconName = "icon_m_lightning";
        spells[17].title = "Lightning 6";
        spells[17].tierLevel = 6;
        spells[17].magicType = MagicSpawner.MagicType.Lightning;

        spells[18].iconName = "icon_m_flame";
        spells[18].title = "Flame 7";
        spells[18].tierLevel = 7;
        spells[18].magicType = MagicSpawner.MagicType.Flame;

        spells[19].iconName = "icon_m_ice";
        spells[19].title = "Ice 7";
        spells[19].tierLevel = 7;
        spells[19].magicType = MagicSpawner.MagicType.Ice;


        // setup runs once every spell has its icon, title, tier and type.
        for (int i = 0; i < spells.length; i++) {
            spells[i].setup();
        }

        baseBenefit.free();
    }

    /**
     * Moves per-spell ownership into per-type preferences. For each type it keeps the last spell
     * in array order with a level above 0, which is that type's highest owned tier, and stores its
     * tier and level. Types with nothing owned keep the defaults written first: Flame at tier 1,
     * level 1, and Ice and Lightning at 0.
     */
    public static void convertOldMagicToNew() {
        MagicItemInfo[] oldSpells = spells;

        MagicItemInfo flame = null;
        MagicItemInfo ice = null;
        MagicItemInfo lightning = null;

        // Keep the last owned spell of each type
        for(MagicItemInfo info : oldSpells){
            if(info.magicType == MagicSpawner.MagicType.Flame) {
                if (info.level > 0) flame = info;
            }
            else if(info.magicType == MagicSpawner.MagicType.Ice) {
                if (info.level > 0) ice = info;
            }
            else if(info.magicType == MagicSpawner.MagicType.Lightning) {
                if (info.level > 0) lightning = info;
            }
        }

        PixelHelper.setPrefInt(MagicSpawner.MagicType.Flame + "Tier", 1);
        PixelHelper.setPrefInt(MagicSpawner.MagicType.Flame + "Level", 1);
        PixelHelper.setPrefInt(MagicSpawner.MagicType.Ice + "Tier", 0);
        PixelHelper.setPrefInt(MagicSpawner.MagicType.Ice + "Level", 0);
        PixelHelper.setPrefInt(MagicSpawner.MagicType.Lightning + "Tier", 0);
        PixelHelper.setPrefInt(MagicSpawner.MagicType.Lightning + "Level", 0);

        if(flame != null){
            PixelHelper.setPrefInt(MagicSpawner.MagicType.Flame + "Tier", flame.tierLevel);
            PixelHelper.setPrefInt(MagicSpawner.MagicType.Flame + "Level", flame.level);
        }
        if(ice != null){
            PixelHelper.setPrefInt(MagicSpawner.MagicType.Ice + "Tier", ice.tierLevel);
            PixelHelper.setPrefInt(MagicSpawner.MagicType.Ice + "Level", ice.level);
        }
        if(lightning != null){
            PixelHelper.setPrefInt(MagicSpawner.MagicType.Lightning + "Tier", lightning.tierLevel);
            PixelHelper.setPrefInt(MagicSpawner.MagicType.Lightning + "Level", lightning.level);
        }

    }

    /**
     * Sets up a player as if they had played up to the given 1-based stage. It marks earlier
     * stages traveled, finds a level with the same simulation as init's debug block, and assigns
     * stats, spell and weapon levels, charms and equipment before refreshing totals and any open
     * screens. stage must be 1 to 35, because it indexes stagePrices[stage - 1].
     */
    public static void startStageDebug(int stage){
        MyLong stagePrice = stagePrices[stage - 1];

        for (int i = 0; i <= stage - 1; i++) {
            // Keys are "scene-substage" followed by isTraveled; stage index 7 gives
            // "1-2isTraveled".
            PixelHelper.setPrefBoolean((i/5) + "-" + (i%5) + "isTraveled", true);
        }

        MyLong gold = MyLong.getTemp().set(0L);
        int level = 1;
        MyLong levelPrice = MyLong.getTemp().set(0L);
        MyLong costToLevel = MyLong.getTemp();
        int nextWeaponIndex = 0;
        MyLong costToLevel2 = weapons[0].basePrice;
        MyLong currentPhysicalAttack = weapons[0].baseBenefit;
        MyLong exp = MyLong.getTemp().set(130L);


        for (int i = 0; i <= stage - 1; i++) {
            levelPrice.set(0L);

            while (costToLevel2 != null && costToLevel2.lessThan(stagePrices[i])) {
                DebugLog.e("test", "Weapon " + ((nextWeaponIndex / 3) + 1) + " damage: " + currentPhysicalAttack + "\tPrice: " + costToLevel2);
                levelPrice.add(costToLevel2);
                if(++nextWeaponIndex >= weapons.length * 3) {
                    costToLevel2 = null;
                    break;
                }
                ShopItemInfo nextInfo = weapons[nextWeaponIndex / 3];
                if(nextWeaponIndex % 3 == 0) {
                    costToLevel2 = nextInfo.basePrice;
                    currentPhysicalAttack = nextInfo.baseBenefit;
                } else if(nextWeaponIndex % 3 == 1) {
                    costToLevel2 = nextInfo.basePrice2;
                    currentPhysicalAttack = nextInfo.baseBenefit2;
                } else {
                    costToLevel2 = nextInfo.basePrice3;
                    currentPhysicalAttack = nextInfo.baseBenefit3;
                }
            }

            levelPrice.add(stagePrices[i]);

            MonsterInfo m = scenes[i/5].monsters.get(i%5).get(0);

            costToLevel.set(m.gold);
            float monstersToKill = (float) (1.0 / costToLevel.div(levelPrice));

            costToLevel.set(m.exp).multFloat(monstersToKill);

            gold.add(costToLevel);

            while(gold.greaterThanEqual(exp)) {
                level++;

                gold.sub(exp);
                exp.multFloat(Player.EXPMULTIPLIER);
            }
        }

        // The player restarts the new level with zero experience toward the simulated threshold.
        Player.level = level;
        Player.expGoal.set(exp);
        Player.exp.set(0L);

        // Level 10 gives intel 3, dex (int) 4.75 = 4 and strength 10 - 3 - 4 + 3 = 6.
        Player.intel = (level / 4) + 1;
        Player.dex = (int)((1.5*level / 4.0) + 1.0);
        Player.strength = (int)(level - Player.intel - Player.dex) + 1 + 2;


        // For stage 10, spells with an unlock stage up to 7 get level 2, unlock stage 8 gets level
        // 1, and later ones get 0.
        for (int i = 0; i < spells.length; i++) {
            MagicItemInfo info = spells[i];
            if((info.magicUnlockLevel + 1) <= stage - 2){
                info.level = 2;
                info.calculate();
            } else if(info.magicUnlockLevel < stage - 1) {
                info.level = 1;
                info.calculate();
            } else {
                info.level = 0;
                info.calculate();
            }
            info.calculate();
        }


        int stage2 = stage - 2;
        Charm charm = new Charm();
        MyLong min = MyLong.getTemp();
        MyLong max = MyLong.getTemp();

        // stage2 is two stages back, clamped at 0.
        if(stage2 < 0) stage2 = 0;
        MyLong stageHp = monsterHps[stage2];
        // The charm base is the stage hp over 4 * hits per kill + stage2, replaced by 1 or 3 for
        // the first two stages. The attack charm is 3x the base and the magic charm 2.4x that, so
        // stage2 = 1 gives 3, 9 and 21.6.
        min.set(stageHp).div(4.0f*hitsPerKill[Global.currentStage][Global.currentSubStage] + stage2);
        if(stage2 < 2) min.set(stage2*2 + 1);
        charm.type = Charm.CharmType.AttkCharm;
        charm.image = "atkcharm" + Utility.getRandomInt(1, 6);
        max.set(min);
        max.multFloat(2);
        max.add(min);
        charm.value.set(max);
        Player.equipCharm(charm);

        charm.type = Charm.CharmType.MagicCharm;
        max.multFloat(2.4f);
        charm.value.set(max);
        Player.equipCharm(charm);

        ShopItemInfo weaponInfo = weapons[0];
        costToLevel2 = weapons[0].basePrice;

        int counter = 0;

        // Buy weapon levels in order until the next one costs more than the stage
        while (!costToLevel2.greaterThan(stagePrice)) {
            // With a stage price of 300, weapon 0 gets levels 1, 2 and 3 (50, 75, 125) and weapon
            // 1 gets level 1 (250); the loop stops at weapon 1's second level of 325 with counter
            // at 4.
            weaponInfo.level = (counter % 3) + 1;
            PixelHelper.setPrefInt(weaponInfo.id + "Level", weaponInfo.level);

            weaponInfo.calculate();

            if(++counter % 3 == 0){
                weaponInfo = weapons[counter / 3];
            }

            int mult = counter % 3;
            if(mult >= 2) costToLevel2 = weaponInfo.basePrice3;
            else if (mult >= 1) costToLevel2 = weaponInfo.basePrice2;
            else if (mult >= 0) costToLevel2 = weaponInfo.basePrice;
        }

        // counter / 3 is the weapon the loop stopped on (1 in that trace); every weapon after it
        // is set to level 0 both in memory and in preferences.
        counter /= 3;
        weaponInfo.calculate();

        for (int i = counter + 1; i < weapons.length; i++) {
            weaponInfo = weapons[i];
            weaponInfo.level = 0;
            PixelHelper.setPrefInt(weaponInfo.id + "Level", weaponInfo.level);
            weaponInfo.calculate();
        }



        Player.calculateDamage();

        if(Global.armorScreen != null && Global.armorScreen.sliderList != null) {
            Global.armorScreen.sliderList.clearList();
        }

        // Equipment is given only from stage2 = 1 on: eight pooled items created at tier stage2 -
        // 1.
        if (Global.currentStageInfo != null && stage2 - 1 >= 0) {
            for (int i = 0; i < 8; i++) {
                EquipmentInfo eq = ObjectRegistry.superPool.get(EquipmentInfo.class);
                eq.createItem(stage2 - 1, 2);
                Player.equipArmor(eq);
            }
        }


        // Totals are recomputed after all gear is equipped, then hp and mana are filled to
        // capacity.
        Player.calculateMana();
        Player.calculateHP();
        Player.calculateCriticalRate();
        Player.hpLeft.set(Player.hpCapacity);
        Player.manaLeft = Player.manaCapacity;

        if(Global.uiScreen != null) {
            Global.uiScreen.updateHP(1);
            Global.uiScreen.setMana(1);
        }

        // Screens are refreshed only when they exist; the character screen also waits for the game
        // to finish loading.
        if(Global.weaponScreen != null) Global.weaponScreen.setButtonStates();
        if(Global.magicScreen != null) Global.magicScreen.setButtonStates(stage2 + 1);

        if(Global.charScreen != null && Global.isGameLoaded) Global.charScreen.setLevel(Player.level);

        for (ShopItemInfo item: weapons) {
            if (item.ui != null) item.ui.set(item);
        }

        for (MagicItemInfo item: spells) {
            if (item.ui != null) item.ui.set(item);
        }

        gold.free();
        levelPrice.free();
        costToLevel.free();
        exp.free();
        min.free();
        max.free();
    }

    /**
     * Tier 0 returns a new research entry built from that type's tier 1 spell: its unlockPrice is
     * that spell's basePrice object itself, and its unlock stage is the tier 1 unlock stage. Only
     * Ice and Lightning get an icon and title here. Any other tier returns the entry in spells
     * with that type and tier, or null if none matches; Lightning tier 2 is spells[6].
     */
    public static MagicItemInfo getMagic(MagicSpawner.MagicType type, int tierLevel) {
        if(tierLevel == 0) {
            // Tier 0 is the research entry that unlocks tier 1
            MagicItemInfo next = getMagic(type, 1);

            MagicItemInfo research = new MagicItemInfo();
            research.index = 0;
            research.startLevel = 0;
            research.baseBenefit = new MyLong();
            research.basePrice = new MyLong();

            research.unlockPrice = next.basePrice;
            research.stageToUnlockResearch = next.magicUnlockLevel;

            if(type == MagicSpawner.MagicType.Ice){
                research.iconName = "icon_m_5";
                research.title = "Ice";
                research.tierLevel = 0;
                research.magicType = MagicSpawner.MagicType.Ice;
            } else if(type == MagicSpawner.MagicType.Lightning) {
                research.iconName = "icon_m_10";
                research.title = "Lightning";
                research.tierLevel = 0;
                research.magicType = MagicSpawner.MagicType.Lightning;
            }

            research.setup();

            return research;
        } else {
            MagicItemInfo toRet = null;

            for (MagicItemInfo info : spells) {
                if (info.magicType == type && info.tierLevel == tierLevel) {
                    toRet = info;
                    break;
                }
            }

            return toRet;
        }
    }

    /**
     * The value is half the first monster's hp at the unlocked stage. Stage numbers past the scene
     * array have 35 subtracted and 20 per portal removed, giving a stage inside the portal scenes:
     * 78 becomes 43, then 3, which is scene 0, substage 3.
     */
    public static void getPremiumAttackCharm(MyLong value){
        int ret2 = PixelHelper.getPrefInt("stageUnlocked", 0);
        MyLong stageHp;

        if(ret2 / 5 < GameInfo.scenes.length){
            stageHp = GameInfo.scenes[ret2 / 5].monsters.get(ret2 % 5).get(0).hp;
        } else {
            ret2 -= 35;
            int portal = ret2 / 20;
            ret2 -= portal * 20;

            stageHp = GameInfo.scenes[ret2 / 5].monsters.get(ret2 % 5).get(0).hp;
        }

        value.set(stageHp);
        value.div(2.0);
    }

    /**
     * Same stage lookup as getPremiumAttackCharm, but the value is the full hp.
     */
    public static void getPremiumMagicCharm(MyLong value){
        int ret2 = PixelHelper.getPrefInt("stageUnlocked", 0);
        MyLong stageHp;

        if(ret2 / 5 < GameInfo.scenes.length){
            stageHp = GameInfo.scenes[ret2 / 5].monsters.get(ret2 % 5).get(0).hp;
        } else {
            ret2 -= 35;
            int portal = ret2 / 20;
            ret2 -= portal * 20;

            stageHp = GameInfo.scenes[ret2 / 5].monsters.get(ret2 % 5).get(0).hp;
        }

        value.set(stageHp);
    }


    /**
     * Scales the unlocked stage's first-monster gold by how quickly the player kills that monster,
     * and returns 0 while there is no active damage yet.
     */
    public static void getPremiumGold(MyLong value){
        if(Player.activeDamage == null){
            value.set(0L);
            return;
        }
        int ret2 = PixelHelper.getPrefInt("stageUnlocked", 0);

        MyLong stageHp;

        if(ret2 / 5 < GameInfo.scenes.length){
            stageHp = GameInfo.scenes[ret2 / 5].monsters.get(ret2 % 5).get(0).hp;
        } else {
            ret2 -= 35;
            int portal = ret2 / 20;
            ret2 -= portal * 20;

            stageHp = GameInfo.scenes[ret2 / 5].monsters.get(ret2 % 5).get(0).hp;
        }

        MyLong magnitude = MyLong.getTemp().set(Player.activeDamage);
        MyLong damage = Player.passiveDamage;


        magnitude.multFloat(5.0);

        // The damage used is the larger of 5x active damage and passive damage.
        if(magnitude.lessThan(damage)) magnitude.set(damage);

        double ret = stageHp.div(magnitude);
        magnitude.free();
        // ret is hp over that damage, clamped to at least 1, so the multiplier 3 / ret never
        // exceeds 3. For hp 1000, active damage 20 gives 100, ret is 10 and the multiplier 0.3;
        // with gold 250 and no legacy bonus the value is 250 * 0.3 * 100 = 7500, and results below
        // 2500 are raised to 2500.
        if(ret < 1.0) ret = 1.0;

        double finalMult = 3.0 / ret;

        MyLong baseGold;
        // ret2 was already reduced above when out of range, so this lookup lands on the same
        // monster as stageHp.
        if(ret2 / 5 < GameInfo.scenes.length) baseGold = GameInfo.scenes[ret2 / 5].monsters.get(ret2 % 5).get(0).gold;
        else {
            ret2 -= 35;
            int portal = ret2 / 20;
            ret2 -= portal * 20;

            baseGold = GameInfo.scenes[ret2 / 5].monsters.get(ret2 % 5).get(0).gold;
        }

        value.set(baseGold);
        value.multFloat(finalMult * ((1.0f + Player.legacyGoldBonus) * 100.0f));

        if(value.lessThan(2500L)) value.set(2500L);
    }




    /**
     * Replaces any running effects with a pooled blink that fades between full opacity and 0.25
     * over 1000 ms, with a replay count of -1. The object must be non-null; BlinkAndJumpDrawable
     * is the variant that accepts null.
     */
    public static void BlinkDrawable(final DrawableObject blinkObject){
        blinkObject.clearEffects();
        blinkObject.color.setOpacity(1);
        BlinkEffect blink = ObjectRegistry.superPool.get(BlinkEffect.class);
        blink.setTimeToFinish(1000);
        blink.setEndOpacity(.25f);
        blink.setNumReplay(-1);
        blinkObject.addEffect(blink);
    }

    /**
     * Does nothing for null. It adds the same blink plus a 220 ms jump by (0, 80); when that jump
     * finishes, its callback adds a second, smaller jump by (0, 40) over 160 ms, so the object
     * bounces twice.
     */
    public static void BlinkAndJumpDrawable(final DrawableObject obj){
        if(obj != null) {
            obj.clearEffects();
            obj.color.setOpacity(1);
            BlinkEffect blink = ObjectRegistry.superPool.get(BlinkEffect.class);
            blink.setTimeToFinish(1000);
            blink.setEndOpacity(.25f);
            blink.setNumReplay(-1);
            obj.addEffect(blink);

            final JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
            jp.setJumpCount(1);
            jp.setJumpBy(0, 80);
            jp.setTimeToFinish(220);
            obj.addEffect(jp);
            jp.setCallback(new GenericCallback() {
                @Override
                public void doCallback() {
                    JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
                    jp.setJumpCount(1);
                    jp.setJumpBy(0, 40);
                    jp.setTimeToFinish(160);
                    obj.addEffect(jp);
                }
            });
        }
    }

    public static void checkAutoAttack(){
        autoTapPerSec = AutoTapPerSecDefault;
        if(PixelHelper.getPrefBoolean(Global.SKU_AUTO_CLICK1 + "Disk", false)) {
            autoTapPerSec += 2;
        }
        if(PixelHelper.getPrefBoolean(Global.SKU_AUTO_CLICK2 + "Disk", false)) {
            autoTapPerSec += 2;
        }
    }

    /**
     * Replaces scenes and bosses with a four-scene map for the given tier, drawing from a Random
     * seeded by the tier so a tier repeats the same choices. It picks distinct backdrops, monsters
     * and boss types, then walks the hp curve from a fixed start to set stats, substage costs and
     * the next portalPrice. mapId must be at least 1: mapId 2 gives seed 55 and stages 55 to 74.
     * scenes and generatedScenes end up as the same array.
     */
    public static void portal(int mapId){

        scenes = new MapItemInfo[NumStagePortal];
        generatedScenes = scenes;

        // Seeded by tier so the same portal map is generated every time
        int seed = 35 + (mapId - 1) * NumStagePortal * 5;
        Random rand = new Random(seed);

        // Draws until four distinct indexes out of NumStages + 1 = 8 are found, so NumStagePortal
        // must not exceed 8 or the loop never ends.
        boolean[] checkArr = new boolean[NumStages + 1];
        int ind = 0;
        while (ind < NumStagePortal){
            int random = Math.abs(rand.nextInt()) % (NumStages + 1);
            if(!checkArr[random]){
                generatedScenes[ind] = new MapItemInfo(random, mapId);
                ind++;
                checkArr[random] = true;
            }
        }

        // Twelve distinct monster ids out of 21, three per scene (ind / 3), each added to all five
        // substages; the three extra boss ids drawn later share this checkArr, so the 21 ids must
        // cover 15 picks.
        int mobArrSize = 21;
        checkArr = new boolean[mobArrSize];
        int[] monArr = new int[12];
        ind = 0;
        while (ind < monArr.length){
            int random = Math.abs(rand.nextInt()) % mobArrSize;
            if(!checkArr[random]){
                for (int j = 0; j < 5; j++) {
                    generatedScenes[ind / 3].monsters.get(j).add(new MonsterInfo(random));
                }
                ind++;
                checkArr[random] = true;


            }
        }


        generatedBosses = new MonsterInfo[NumStagePortal * 5];
        bosses = generatedBosses;

        // Bosses come from the next scene's monsters; the last scene gets unused ones
        for (int i = 0; i < generatedScenes.length; i++) {
            if (i + 1 < generatedScenes.length) {
                // For scenes 0 to 2, bosses follow the pattern A, B, A, B, C taken from the next
                // scene's monster list.
                generatedBosses[i * 5 + 0] = new MonsterInfo(generatedScenes[i + 1].monsters.get(0).get(0));
                generatedBosses[i * 5 + 1] = new MonsterInfo(generatedScenes[i + 1].monsters.get(0).get(1));
                generatedBosses[i * 5 + 2] = new MonsterInfo(generatedScenes[i + 1].monsters.get(0).get(0));
                generatedBosses[i * 5 + 3] = new MonsterInfo(generatedScenes[i + 1].monsters.get(0).get(1));
                generatedBosses[i * 5 + 4] = new MonsterInfo(generatedScenes[i + 1].monsters.get(0).get(2));
            } else {
                // The last scene draws three more unused ids into the start of monArr and uses the
                // same A, B, A, B, C pattern.
                for (int j = 0; j < 3; j++) {
                    int random = Math.abs(rand.nextInt()) % mobArrSize;
                    if (!checkArr[random]){
                        monArr[j] = random;
                        ind++;
                        checkArr[random] = true;
                    }
                    else j--;
                }

                generatedBosses[i * 5 + 0] = new MonsterInfo(monArr[0]);
                generatedBosses[i * 5 + 1] = new MonsterInfo(monArr[1]);
                generatedBosses[i * 5 + 2] = new MonsterInfo(monArr[0]);
                generatedBosses[i * 5 + 3] = new MonsterInfo(monArr[1]);
                generatedBosses[i * 5 + 4] = new MonsterInfo(monArr[2]);
            }
        }

        MyLong nextHp = new MyLong();
        MyLong nextHp2 = new MyLong();
        MyLong stagePrice = new MyLong();
        // The hp curve starts from this fixed value at stage 35 and is then advanced.
        nextHp2.set("8200000000000000000000000");

        // Advance the hp curve through all earlier portal stages
        for (int i = 0; i < seed - 35; i++) {
            // mapId 1 runs zero steps and mapId 2 runs 20, covering the stages of the earlier
            // tiers.
            findHpPriceGenerated(nextHp2, stagePrice, i + 35);
            nextHp2.multFloat(hitsPerKill[7][i % 5]);
        }

        for (int i = 0; i < generatedScenes.length; i++) {
            for (int j = 0; j < 5; j++) {
                ArrayList<MonsterInfo> monsters = generatedScenes[i].monsters.get(j);

                int ind2 = 0;
                // stage is the global stage number, and stage2 is a scene-like counter for damage
                // and equipment: for mapId 1, i = 1 and j = 2 give stage 42 and stage2 9.
                int stage = i * 5 + j + seed;
                int stage2 = stage / 5 + i;
                nextHp.set(nextHp2);

                // Same step as initScenes: the previous hp becomes a weapon damage, times row 7's
                // factor for this substage, and the result carries on to the next substage through
                // nextHp2.
                findHpPriceGenerated(nextHp, stagePrice, stage);
                nextHp.multFloat(hitsPerKill[7][j]);

                nextHp2.set(nextHp);

                // The cost must be copied here, before the monster loop reuses stagePrice for
                // reward math.
                generatedScenes[i].substageCost[j].set(stagePrice);

                for (MonsterInfo info : monsters) {
                    // Since stage is at least 35 here, the stage > 5 hp, damage and dex factors
                    // apply to every generated monster and boss; the other formulas match
                    // initScenes.
                    info.hp.set(nextHp).multFloat(1 + ind2 * 1f);

                    stagePrice.set(info.hp).div(2.0);
                    info.gold.set(stagePrice).div(2.0f - (4 - j) / 5f);
                    info.exp.set(stagePrice).div(2.0);

                    if (stage == 0) info.hp.set((ind2 * 1 + 1) * 10);
                    info.hp.multFloat(1.1f + .01f * (stage + 1));

                    if (stage > 5) {
                        info.hp.multFloat(1.0 + 0.21 * (double) (stage + 1)/20.0);
                    } else if (stage > 9) {
                        info.hp.multFloat(1.0 + 0.37 * (double) (stage + 1)/20.0);
                    } else if (stage > 18) {
                        info.hp.multFloat(1.0 + 0.38 * (double) (stage + 1)/16.5);
                    }

                    info.damage.set(-stage2 * 5 - j - 4);
                    if (stage > 5) {
                        info.damage.multFloat(1.25);
                    } else if (stage > 9) {
                        info.damage.multFloat(Math.max(1.27, 1.0 + 0.3 * (double) (stage + 1) / 16.5));
                    }

                    info.dex = (stage + 1) * 1 + 10;
                    if (stage > 5) {
                        info.dex += info.dex * Math.min(1.17, 1.1 * (double) (stage + 1) / 20.0);
                    }

                    info.dex += info.dex * ind2 * 0.11f;

                    info.equipIndex = (Math.max(5, stage2) + j) % 10;

                    info.level = ++ind2;

                }

                // The boss slot is i * 5 + j. With stage at least 35 and stage2 at least 7, the
                // 168 / hitsPerKill[7][j] factor is used: 16.8x for j = 0.
                MonsterInfo boss = generatedBosses[stage - seed];
                nextHp.set(nextHp2);


                if (stage == 1) {
                    boss.hp.set(nextHp).multFloat(5.0);
                }
                else if (stage == 2) {
                    boss.hp.set(nextHp).multFloat(5.0);
                }
                else if (stage2 == 1) {
                    boss.hp.set(nextHp).multFloat(144.0f / hitsPerKill[7][j]);
                }
                else {
                    boss.hp.set(nextHp).multFloat(168.0f / hitsPerKill[7][j]);
                }

                boss.hp.multFloat(1.1f + .01f * (stage + 1));

                stagePrice.set(boss.hp).div(1.5);
                boss.gold.set(stagePrice).div(3.5);
                boss.exp.set(stagePrice).div(2.0);

                if (stage > 5) {
                    boss.hp.multFloat(1.0 + 0.26 * (double) (stage + 1)/ 20.0);
                } else if (stage > 9) {
                    boss.hp.multFloat(1.0 + 0.32 * (double) (stage + 1)/20.0);
                } else if (stage > 11) {
                    boss.hp.multFloat(1.0 + 0.56 * (double) (stage + 1)/15.0);
                } else if (stage > 14) {
                    boss.hp.multFloat(1.5 + Math.min(0.5 * (double) (stage + 1)/120.0, 0.5));
                }

                boss.damage.set(-stage2 * 5 - j - 5);
                if (stage > 5) {
                    boss.damage.multFloat(1.12);
                } else if (stage > 9) {
                    boss.damage.multFloat(Math.max(1.12, 1.0 + 0.12 * (double) (stage + 1) / 10.0));
                } else if (stage > 11) {
                    boss.damage.multFloat(Math.max(1.32, 1.0 + 0.38 * (double) (stage + 1) / 18.0));
                }

                boss.dex = (stage + 1) * 1 + 10;
                if (stage > 5) {
                    boss.dex += boss.dex * Math.min(1.17, 1.1 * (double) (stage + 1) / 20.0);
                }
                boss.dex += boss.dex * 3.0f * 0.1f;

                boss.equipIndex = (Math.max(5, stage2) + j) % 10;
            }
        }

        // portalPrice continues the curve one stage past this map's 20, at stage mapId * 20 + 35;
        // the call also overwrites nextHp2.
        findHpPriceGenerated(nextHp2, portalPrice, mapId * NumStagePortal * 5 + 35);

        // Generated spells' unlock stages depend on the new scenes, so they are recomputed last.
        setGeneratedMagicUnlockLevels();

    }

    /**
     * Generated counterpart of findHpPrice. It divides hp by 4.52, then walks generated weapons
     * upward from index stage and picks the first level whose damage exceeds that value, checking
     * base, 1.5x and 2x in turn. price becomes that level's price plus half the gap to the next
     * level: base P toward 1.4P, 1.4P toward 2.8P, or 2.8P toward the next weapon's base. hp is
     * overwritten with the chosen damage, so callers pass a copy when the original must stay.
     */
    public static void findHpPriceGenerated(MyLong hp, MyLong price, int stage) {
        MyLong weaponDamage = MyLong.getTemp();
        MyLong nextPrice = MyLong.getTemp();

        hp.div(4.52f);

        boolean gotWeaponDamage = false;

        int i = stage;
        MyLong currentDamage = getWeaponDamage(i);


        // Find the first generated weapon level whose damage exceeds the scaled hp
        while (!gotWeaponDamage) {
            MyLong temp = getWeaponDamage(i);
            weaponDamage.set(temp);
            if(weaponDamage.greaterThan(hp)) {
                price.set(getWeaponPrice(i));
                nextPrice.set(price);

                getWeaponPrice2(nextPrice);
                break;
            } else currentDamage.set(weaponDamage);

            weaponDamage.multFloat(1.5);
            if(weaponDamage.greaterThan(hp)) {
                price.set(getWeaponPrice(i));
                nextPrice.set(price);

                getWeaponPrice2(price);
                getWeaponPrice3(nextPrice, i);
                break;
            } else currentDamage.set(weaponDamage);

            weaponDamage.set(temp);
            weaponDamage.multFloat(2);
            if(weaponDamage.greaterThan(hp)) {
                price.set(getWeaponPrice(i));
                getWeaponPrice3(price, i);

                nextPrice.set(getWeaponPrice(i + 1));

                break;
            }
            else currentDamage.set(weaponDamage);

            i++;
        }

        nextPrice.sub(price);
        nextPrice.div(2.0);
        price.add(nextPrice);

        hp.set(weaponDamage);

        weaponDamage.free();
        nextPrice.free();
    }

    /**
     * Returns 2 * 4^index as a new MyLong on each call, matching initWeapons' base damages; index
     * 3 gives 128.
     */
    private static MyLong getWeaponDamage(int index){
        MyLong ret = new MyLong();
        ret.set(2L);

        for(int i = 0; i < index; i++) ret.mult(4);

        return ret;
    }

    /**
     * For an index below 40, returns the fixed starting value unscaled. From 40 on, the result is
     * 1.4x that value, and each further index multiplies it by 1.5 * 2.8 = 4.2, because (i + 40) /
     * 20 is at least 2 and the step factor sits at its 1.5 floor; index 41 gives 1.4 * 4.2 = 5.88
     * times the start.
     */
    private static MyLong getWeaponPrice(int index){
        MyLong ret = new MyLong("11200000000000000000000000000");
        if(index >= 40){
            ret.multFloat(1.4);
            for(int i = 0; i < index - 40; i++) {
                ret.multFloat(1.66f - 0.16f * (Math.min(((float) (i + 40)) / 20f, 1f)));
                getWeaponPrice3(ret, i + 40);
            }
        }

        return ret;
    }

    public static int equipmentFoundCount;

    /**
     * Returns the group of four aligned to a multiple of 4, so index 6 yields weapons 4 to 7, and
     * stores it in generatedWeapons. Indexes above 39 produce fresh objects on each call.
     */
    public static ShopItemInfo[] getWeaponSet(int weaponIndex){
        ShopItemInfo[] ret = new ShopItemInfo[4];

        int firstIndex = weaponIndex / 4;
        firstIndex *= 4;

        ret[0] = getGeneratedWeapon(firstIndex);
        ret[1] = getGeneratedWeapon(firstIndex + 1);
        ret[2] = getGeneratedWeapon(firstIndex + 2);
        ret[3] = getGeneratedWeapon(firstIndex + 3);

        generatedWeapons = ret;
        return ret;
    }

    /**
     * Below 40, returns the shared table entry. Otherwise it builds a weapon from getWeaponPrice
     * and getWeaponDamage, with prices P, 1.4P and 2.8P and damages D, 1.5D and 2D; icon names
     * repeat every 40 indexes.
     */
    private static ShopItemInfo getGeneratedWeapon(int index) {
        ShopItemInfo ret;
        if(index < 40){
            ret = weapons[index];
        } else {
            ret = new ShopItemInfo();
            ret.id = "weapon" + (index + 1);
            ret.iconName = "icon_w_" + (index % 40);
            ret.index = index;
            ret.startLevel = 0;
            ret.title = "Name" + index;
            ret.itemType = ShopItemInfo.ItemType.Weapon;

            ret.baseBenefit2 = new MyLong();
            ret.baseBenefit3 = new MyLong();

            ret.basePrice2 = new MyLong();
            ret.basePrice3 = new MyLong();
            ret.basePrice = getWeaponPrice(index);

            getWeaponPrice2(ret.basePrice2.set(ret.basePrice));
            getWeaponPrice3(ret.basePrice3.set(ret.basePrice), index);

            ret.baseBenefit = getWeaponDamage(index);
            ret.baseBenefit2.set(ret.baseBenefit).multFloat(1.5);
            ret.baseBenefit3.set(ret.baseBenefit).multFloat(2);


            ret.setup();
        }
        return ret;
    }

    private static void getWeaponPrice2(MyLong value){
        value.multFloat(1.4f);
    }

    /**
     * Multiplies by 2.8 in place, whatever index is passed.
     */
    private static void getWeaponPrice3(MyLong value, int i){
        value.multFloat(2.8f);
    }

    /**
     * Spells past 20 follow the initSpells rule using generated weapon 2 * index: twice its damage
     * and a third of its price. The type cycles Flame, Ice, Lightning by index % 3, and index / 3
     * + 1 is added to tierLevel, so index 20 is a Lightning spell with 7 added. The unlock stage
     * is set before setup.
     */
    private static MagicItemInfo getGeneratedSpell(int index) {
        MagicItemInfo spell;
        if(index < 20){
            spell = spells[index];
        } else {
            spell = new MagicItemInfo();
            spell.id = "spell" + (index + 1);
            spell.index = index;
            spell.startLevel = 0;

            spell.baseBenefit = getWeaponDamage(index * 2);
            spell.baseBenefit.multFloat(2);
            spell.basePrice = getWeaponPrice(index * 2);
            spell.basePrice.div(3.0);

            // Generated spells cycle through the three magic types
            String[] icons = {"icon_m_flame", "icon_m_ice", "icon_m_lightning"};
            String[] names = {"Flame", "Ice", "Lightning"};
            MagicSpawner.MagicType[] types = {MagicSpawner.MagicType.Flame, MagicSpawner.MagicType.Ice, MagicSpawner.MagicType.Lightning};

            spell.iconName = icons[index % 3];
            spell.tierLevel += index / 3 + 1;
            spell.title = names[index % 3] + " " + spell.tierLevel;
            spell.magicType = types[index % 3];

            setGeneratedMagicUnlockLevel(spell);
            spell.setup();
        }
        return spell;
    }

    /**
     * Does nothing until scenes exist. The spell's damage is compared against 80% of each
     * substage's first-monster hp, and the stage number is 35 + (mapTier - 1) * 20 + scene * 5 +
     * substage; mapTier 2, scene 1, substage 3 gives 63. When no stage qualifies, the unlock stage
     * is set to 999999999, and any attached UI refreshes its lock message.
     */
    public static void setGeneratedMagicUnlockLevel(MagicItemInfo spell) {
        if(scenes == null) return;

        MyLong hp = MyLong.getTemp();
        boolean isDone = false;

        // Unlocks at the first stage whose monster hp is beyond the spell's damage
        for (int scene = 0; scene < scenes.length; scene++) {
            for (int sub = 0; sub < 5; sub++) {
                hp.set(scenes[scene].monsters.get(sub).get(0).hp);
                hp.multFloat(0.8f);
                if(spell.baseBenefit.lessThan(hp)) {
                    spell.magicUnlockLevel = NumStages * 5 + (mapTier - 1) * 5 * NumStagePortal + scene * 5 + sub;
                    isDone = true;
                    break;
                }
            }
            if(isDone) break;
        }

        if(!isDone) spell.magicUnlockLevel = 999999999;

        if(spell.ui != null) spell.ui.setLockMessage();

        hp.free();
    }

    /**
     * No-op until getSpellSet has produced a generated set; afterwards the research panel is
     * synced when it exists.
     */
    private static void setGeneratedMagicUnlockLevels() {
        if(generatedSpells == null) return;

        for (int i = 0; i < generatedSpells.length; i++) {
            setGeneratedMagicUnlockLevel(generatedSpells[i]);
        }

        if(Global.magicScreen != null && Global.magicScreen.research != null) {
            Global.magicScreen.research.sync();
        }
    }

    /**
     * Below 20, returns the base spells array itself. Otherwise it builds six fresh spells for the
     * section aligned at 20 + 6k, so index 27 gives 26 to 31, and stores them in generatedSpells.
     */
    public static MagicItemInfo[] getSpellSet(int spellIndex) {
        MagicItemInfo[] ret;
        if(spellIndex < 20) {
            ret = spells;
        } else {
            ret = new MagicItemInfo[6];
            int section = (spellIndex - 20) / 6;
            int start = section * 6 + 20;
            ret[0] = getGeneratedSpell(start);
            ret[1] = getGeneratedSpell(start + 1);
            ret[2] = getGeneratedSpell(start + 2);
            ret[3] = getGeneratedSpell(start + 3);
            ret[4] = getGeneratedSpell(start + 4);
            ret[5] = getGeneratedSpell(start + 5);
            generatedSpells = ret;
        }
        return ret;
    }

    /**
     * Returns the first spell of the section after the one holding spellIndex: any base index
     * gives spell 20, indexes 20 to 25 give 26, and 27 gives 32. A new object is built on each
     * call.
     */
    public static MagicItemInfo getSpellResearchInfo(int spellIndex) {
        int section = ((spellIndex < 20 ? 19 : spellIndex) - 20 + 6) / 6;
        MagicItemInfo research = getGeneratedSpell(section * 6 + 20);
        return research;
    }

    /**
     * Uses the table hp for base stages; otherwise it takes the first monster of the current stage
     * info's substage stage % 5, which requires Global.currentStageInfo to be set.
     */
    public static MyLong getMonsterHp(int stage) {
        MyLong monsterHP;
        if(monsterHps != null && stage < monsterHps.length) {
            monsterHP = monsterHps[stage];
        } else {
            monsterHP = Global.currentStageInfo.monsters.get(stage % 5).get(0).hp;
        }
        return monsterHP;
    }

    // [Scene][Substage]
    public static float[][] hitsPerKill;

    /**
     * Base hp per stage, indexed scene * 5 + substage, before the per-monster position and stage
     * factors; it is null until initScenes runs.
     */
    public static MyLong[] monsterHps;

    public static boolean isSpawnBossChest = false;

}
