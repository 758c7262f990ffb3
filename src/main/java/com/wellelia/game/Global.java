/*
 * Holds the game's shared state in static fields and runs startup, layout, gold bookkeeping,
 * saving, promotion prompts and leaderboard submission. Startup has two steps that must run in
 * order. preload reads saved player and stage data, loads fonts, reserves textures and builds
 * every screen and dialog. allocate then computes the pixel scale, fills the digit texture tables
 * and colors, allocates each screen and sets isGameLoaded. Gold changes go through addMoney, which
 * refreshes button highlights in checkForUINotification and the worth displays in setGold, while
 * writeData saves gold and the best worth. Most other methods read and write preferences through
 * PixelHelper and use absolutePlayTime as the clock for ad and rating intervals.
 */
package com.wellelia.game;

import Effect.BlinkEffect;

import android.graphics.Color;
import android.graphics.Typeface;

import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.wellelia.game.Screens.ArmorScreen;
import com.wellelia.game.Screens.BonusScreen;
import com.wellelia.game.Screens.CharScreen;
import com.wellelia.game.Screens.ChestDialog;
import com.wellelia.game.Screens.LevelUpScreen;
import com.wellelia.game.Screens.MagicScreen;
import com.wellelia.game.Screens.MapScreen;
import com.wellelia.game.Screens.NotifyDialog;
import com.wellelia.game.Screens.PlayMenuScreen;
import com.wellelia.game.Screens.PrestigeScreen;
import com.wellelia.game.Screens.SettingsScreen;
import com.wellelia.game.Screens.ShareDialog;
import com.wellelia.game.Screens.ShareScreen;
import com.wellelia.game.Screens.ShopUI;
import com.wellelia.game.Screens.TransitionScreen;
import com.wellelia.game.Screens.UIScreen;
import com.wellelia.game.Screens.WeaponScreen;
import com.wellelia.objects.MapItemInfo;
import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.JumpEffect;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.PromotionDialog;
import com.wellelia.pixelengine.Promotion.RateMe;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.rpgclicker.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.text.DecimalFormat;
import java.util.EnumSet;
import java.util.List;

public class Global {
    /**
     * Product identifiers for in-app purchases; each is a plain string compared against store
     * records elsewhere.
     */
    public static String SKU_MAGIC_CHARM = "rpgclicker.magic_charm";
    public static String SKU_ATTACK_CHARM = "rpgclicker.attack_charm";
    public static String SKU_GOLD= "rpgclicker.gold";
    public static String SKU_NO_ADS= "rpgclicker.no_ads";

    public static String SKU_AUTO_CLICK1= "rpgclicker.auto_clicker1";
    public static String SKU_AUTO_CLICK2= "rpgclicker.auto_clicker2";

	public static float multiplier = 1;
	public static long taps = 0;
	public static Typeface font;
	public static Typeface fontBold;
	/**
	 * Starting value only: allocate and reposition replace it with the view height divided by the
	 * height of the "bg2" image.
	 */
	public static float pixelScale = 9;
	public static ChestDialog chestDialog;
	public static NotifyDialog notifyDialog;
	public static ShareDialog shareDialog;
	public static ShareScreen shareScreen;
	public static TransitionScreen transScreen;
	public static UIScreen uiScreen;
	public static BonusScreen bonusScreen;
	public static ShopUI shopUI;
	public static MapScreen mapScreen;
	/**
	 * Created in allocate with a period of 2*60*1000 = 120000 ms.
	 */
	public static Timer idleTimer;
	public static boolean isIdle;
	public static PlayMenuScreen playMenuScreen;
	public static LevelUpScreen levelUpScreen;
	public static PrestigeScreen legacyScreen;
	public static CharScreen charScreen;
	public static SettingsScreen settingsScreen;
	public static MagicScreen magicScreen;
	public static WeaponScreen weaponScreen;
	public static ArmorScreen armorScreen;
    /**
     * rate and mostWorth stay null until preload creates them; allocate then loads mostWorth from
     * the "mostWorth" preference and writeData raises it.
     */
    public static MyLong rate;
    public static final String goldSymbol ="\u00A4";
    /**
     * Both tables are filled in allocate, and the order of the add calls fixes each glyph's index,
     * so digits 0 to 9 sit at indices 0 to 9 in each.
     */
    public static TFixedSizeArray<PrimativeImage> mWhiteNumberTextures;
    public static TFixedSizeArray<PrimativeImage> dmgNumberTextures;

	public static Screen lastScreen;
	public static float rightPos;
	public static MapItemInfo currentStageInfo;
	/**
	 * currentStage and currentSubStage are read back in preload and saved only by saveStage;
	 * currentStageLinear is derived from them once, in preload.
	 */
	public static int currentStage;
	public static int currentSubStage;
	public static int currentStageLinear;
    public static MapItemInfo prevMap;
    public static MainActivity mainActivity;
    public static MyLong mostWorth;

    /**
     * Set near the end of allocate; reposition and rewardIncentive skip their game-state work
     * until it is true.
     */
    public static boolean isGameLoaded = false;
	public static final String EquippedMagicType = "EquippedMagicType";
	public static final String EquippedSpellIndex = "EquippedSpellIndex";
	public static String WeaponUpgradeTutorial = "WeaponUpgradeTutorial";
	
	/**
	 * Total play time in milliseconds, loaded in allocate and saved by writeData, showAd and
	 * showRateMe; the ad and rating intervals are measured as differences against it.
	 */
	public static long absolutePlayTime;
	
	/**
	 * Seven colors, each set in allocate from byte RGBA values with full alpha.
	 */
	public static PixelColor4[] colors;
	
	public static String shareTags = "#androidgames ";

	/**
	 * Weights must stay in ascending order, because roman walks values() from the last entry to
	 * the first.
	 */
	static enum Numeral {
        I(1), IV(4), V(5), IX(9), X(10), XL(40), L(50), XC(90), C(100), CD(
                400), D(500), CM(900), M(1000);
        int weight;

        Numeral(int weight) {
            this.weight = weight;
        }
    }

    /**
     * Greedy conversion: for each numeral from heaviest to lightest, it appends the numeral while
     * n still covers its weight. Example 1994: M leaves 994, CM leaves 94, XC leaves 4, IV leaves
     * 0, giving "MCMXCIV". Subtractive forms such as CM work because they are listed with their
     * own weights. Zero or negative input returns an empty string.
     */
    public static String roman(long n) {
    	if(n > 0){
	        StringBuilder buf = new StringBuilder();
	        final Numeral[] values = Numeral.values();
	        for (int i = values.length - 1; i >= 0; i--) {
	            while (n >= values[i].weight) {
	                buf.append(values[i]);
	                n -= values[i].weight;
	            }
	        }
	        return buf.toString();
    	}else{
    		return "";
    	}
    }

    /**
     * First startup step; it must run before allocate, which reads mostWorth and calls allocate on
     * the screens built here. Player data loads before the stage preferences, so later steps see
     * the restored player.
     */
    public static void preload(){
    	rate = new MyLong();
        mostWorth = new MyLong();

        Player.loadData();
		
		GameInfo.isSpawnBossChest = PixelHelper.getPrefBoolean("spawnBossChest", false);	
		currentStage = PixelHelper.getPrefInt("currentStage", 0);
		currentSubStage = PixelHelper.getPrefInt("currentSubStage", 0);
		
		GameInfo.mapTier = PixelHelper.getPrefInt("mapTier", 0);
		// Linear stage index with five sub-stages per stage. On tier 0, stage 2 sub-stage 3 gives
		// 2*5+3 = 13. On higher tiers it adds every base stage (NumStages*5) plus 5*4 = 20 for
		// each tier before the current one. So tier 2, stage 1, sub-stage 0 gives NumStages*5 + 20
		// + 5.
		if(GameInfo.mapTier>0){
			currentStageLinear = GameInfo.NumStages * 5 + (GameInfo.mapTier-1) * 5 * 4 + currentStage * 5 + currentSubStage;	
		}else{
			currentStageLinear = currentStage * 5 + currentSubStage;
		}
		
		fontBold = PrimativeText.getTypefaceFromAsset("boldpixel.ttf");
        font = PrimativeText.getTypefaceFromAsset("coders_crux.ttf");
    	
		// Reserves these texture names ahead of time; allocate asks for the same names again to
		// fill the number lookup tables.
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_0");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_1");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_2");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_3");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_4");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_5");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_6");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_7");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_8");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_9");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_plus");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_minus");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_comma");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_x");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_dot");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_percent");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_b");
		
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber0");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber1");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber2");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber3");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber4");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber5");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber6");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber7");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber8");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber9");
		
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberdot");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberk");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberm");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberb");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberpercent");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberc");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberd");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumbere");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberf");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberg");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberh");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberi");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberj");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberk");
		ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberl");
		
		ObjectRegistry.libraryPrimative.allocateTexture("background",1024,1024);

        // Every screen and dialog is built before any preloadTextures call, and allocate later
        // calls allocate on these same instances. playMenuScreen gets no preloadTextures call
        // here.
        playMenuScreen = new PlayMenuScreen();
        magicScreen = new MagicScreen();
        charScreen = new CharScreen();
        levelUpScreen = new LevelUpScreen();
        bonusScreen = new BonusScreen();
        legacyScreen = new PrestigeScreen();
        settingsScreen = new SettingsScreen();
        weaponScreen = new WeaponScreen();
        armorScreen = new ArmorScreen();
        uiScreen = new UIScreen();
        shopUI = new ShopUI();
        transScreen = new TransitionScreen();
        mapScreen = new MapScreen();
        chestDialog = new ChestDialog();
        notifyDialog = new NotifyDialog();
        shareDialog = new ShareDialog();
        shareScreen = new ShareScreen();
        magicScreen.preloadTextures();
        charScreen.preloadTextures();
        levelUpScreen.preloadTextures();
        bonusScreen.preloadTextures();
        legacyScreen.preloadTextures();
        settingsScreen.preloadTextures();
        weaponScreen.preloadTextures();
        armorScreen.preloadTextures();
        uiScreen.preloadTextures();
        shopUI.preloadTextures();
        transScreen.preloadTextures();
        mapScreen.preloadTextures();
        chestDialog.preloadTextures();
        notifyDialog.preloadTextures();
        shareDialog.preloadTextures();
        shareScreen.preloadTextures();
        
		
	}
    
	/**
	 * Second startup step, which needs preload to have run first. It sets pixelScale from the view
	 * height: a view 900 units high with a "bg2" image 100 pixels high gives 9. It then sets up
	 * the timer, colors, saved clock and best worth, and the number textures, then allocates every
	 * screen. It marks the game loaded, shows the tutorial and finishes any purchase saved before
	 * exit.
	 */
	public static void allocate(){
    	//try to fill screen height
    	pixelScale = (float)ObjectRegistry.contextParameters.viewHeightInGame / (float)ObjectRegistry.libraryDrawableImage.getNewImage("bg2").getHeight();
    			
		GameInfo.init();
		idleTimer = new Timer(2*60*1000);
		colors = new PixelColor4[7];
	    colors[0] = new PixelColor4();
	    colors[1] = new PixelColor4();
	    colors[2] = new PixelColor4();
	    colors[3] = new PixelColor4();
	    colors[4] = new PixelColor4();
	    colors[5] = new PixelColor4();
	    colors[6] = new PixelColor4();
	    colors[0].setColorByte(125,71,81,255);
	    colors[1].setColorByte(31,138,112,255);
	    colors[2].setColorByte(207,80,58,255);
	    colors[3].setColorByte(0,101,133,255);
	    colors[4].setColorByte(64,46,66,255);
	    colors[5].setColorByte(43,37,46,255);
	    colors[6].setColorByte(78,108,194,255);
	    // The saved clock and best worth are restored here rather than in preload; mostWorth must
	    // already exist from preload for getPref to fill it.
	    absolutePlayTime = PixelHelper.getPrefLong("absolutePlayTime", 0);
	    mostWorth.getPref("mostWorth", 0);
	    
	    // The capacity of 22 matches the 22 adds below, so the table is exactly full.
	    mWhiteNumberTextures = new TFixedSizeArray<PrimativeImage>(22);
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_0"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_1"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_2"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_3"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_4"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_5"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_6"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_7"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_8"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_9"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_dollar"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_b"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_c"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_d"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_e"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_f"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_g"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_h"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_i"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_j"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_k"));
	    mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_l"));
	    
	    // The capacity of 26 matches the 26 adds below; lookups depend on this index order.
	    dmgNumberTextures = new TFixedSizeArray<PrimativeImage>(26);
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber0"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber1"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber2"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber3"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber4"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber5"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber6"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber7"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber8"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumber9"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberplus"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberdot"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberk"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberm"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberb"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberpercent"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberc"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberd"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumbere"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberf"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberg"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberh"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberi"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberj"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberk"));
	    dmgNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("dmgnumberl"));
	    
	    ObjectRegistry.libraryPrimative.allocateTexture("icon_map");
	    ObjectRegistry.libraryPrimative.allocateTexture("icon_map2");
	    ObjectRegistry.libraryPrimative.allocateTexture("icon_profile");
	    ObjectRegistry.libraryPrimative.allocateTexture("icon_profile2");
	    ObjectRegistry.libraryPrimative.allocateTexture("icon_spell");
	    ObjectRegistry.libraryPrimative.allocateTexture("icon_spell2");
	    
	    ObjectRegistry.libraryPrimative.allocateTexture("bar");
	    ObjectRegistry.libraryPrimative.allocateTexture("bar_bg");
	    ObjectRegistry.libraryPrimative.allocateTexture("manabar");
	    
		// Both bounds are fractions of half the view height below the center. With
		// halfViewHeightInGame 500, the bottom is -265 and the top is -195. reposition recomputes
		// them the same way.
		GameInfo.mapAreaBottom = -ObjectRegistry.contextParameters.halfViewHeightInGame * 0.53f;
		GameInfo.mapAreaTop = -ObjectRegistry.contextParameters.halfViewHeightInGame * 0.39f;

	    // Screens are allocated only after the scale, textures and map band above are set, and
	    // transScreen is allocated last before its color is set.
	    mapScreen.allocate();
	    uiScreen.allocate();
	    playMenuScreen.allocate();
	    shopUI.allocate();
	    settingsScreen.allocate();
	    magicScreen.allocate();
	    charScreen.allocate();
	    levelUpScreen.allocate();
	    bonusScreen.allocate();
	    legacyScreen.allocate();
	    weaponScreen.allocate();
	    armorScreen.allocate();
	    chestDialog.allocate();
	    notifyDialog.allocate();
	    shareDialog.allocate();
	    shareScreen.allocate();
	    transScreen.allocate();
	    transScreen.setColor(Color.BLACK);
	    
	    // Set before showTutorial and the pending purchase, so any reposition or incentive check
	    // from this point on does its loaded-only work.
	    isGameLoaded = true;
				
	    uiScreen.showTutorial();
		
	    //if there is a purchase record, then just load the product
		String sku = PixelHelper.getPrefString("SKUToPurchase");
		MyEngine.completePurchase(sku);
		
	}
    
	/**
	 * Shared formatter with at most one fraction digit and no trailing zero: 1.20 prints "1.2" and
	 * 3.0 prints "3".
	 */
	public static DecimalFormat format = new DecimalFormat("0.#");

	// abbreviates large numbers with K, M, B, KB, MB and BB suffixes
	public static String formatNumber(long n){
		// Divides n by falling powers of 1000, starting at 10^18, until the integer quotient is
		// nonzero. place drops by one at each step and picks the suffix. Example 1234567:
		// quotients are 0 down to 10^6, where place is 2 and cutter has moved to 1000. So temp =
		// 1234, out = 1.234, rounded to 1.23 and printed "1.2M". Below 1000, the loop ends at
		// place 0 with cutter 0 and n prints unscaled, e.g. "500". The loop always ends for
		// nonzero n because the last divisor is 1.
		if(n != 0){
		    long place = 7;
		    double test = 0;
		    long cutter = 1000000000000000000L;
		    String ret = "";
		    long temp;
		    while(test == 0){
		    	place--;
		    	test = n/cutter;
		    	cutter = cutter/1000;
		    }
		    if(cutter !=0)
		    	temp = n/cutter;
		    else
		    	temp = n;
		    
		    // When cutter is nonzero, temp is n over the next smaller power of 1000, so dividing
		    // by 1000 gives the leading group with three decimals. Example: 1500 gives temp 1500,
		    // then 1.5K.
		    double out = cutter != 0 ? (double)temp / 1000.0 : (double)temp;
		    ret = ret + format.format(Math.round(out * 100)/100.0);
		    if(place == 6)
		    	ret = ret + "BB";
		    else if(place == 5)
		    	ret = ret + "MB";
		    else if(place == 4)
		    	ret = ret + "KB";
		    else if(place == 3)
		    	ret = ret + "B";
		    else if(place == 2)
		    	ret = ret + "M";
		    else if(place == 1)
		    	ret = ret + "K";
		    return ret;
		}else
			return "0";
	}
	
	/**
	 * Recomputes pixelScale and the map band the same way allocate does, then repositions each
	 * screen; the null checks let it run before preload has built them.
	 */
	public static void reposition(){
		//try to fill screen height
    	pixelScale = (float)ObjectRegistry.contextParameters.viewHeightInGame / (float)ObjectRegistry.libraryDrawableImage.getNewImage("bg2").getHeight();
    			
		GameInfo.mapAreaBottom = -ObjectRegistry.contextParameters.halfViewHeightInGame * 0.53f;
		GameInfo.mapAreaTop = -ObjectRegistry.contextParameters.halfViewHeightInGame * 0.39f;
		
	    if(mapScreen != null)mapScreen.reposition();
	    if(uiScreen != null)uiScreen.reposition();
	    if(shopUI != null)shopUI.reposition();
	    if(playMenuScreen != null)playMenuScreen.reposition();
	    if(magicScreen != null)magicScreen.reposition();
	    if(bonusScreen != null)bonusScreen.reposition();
	    if(legacyScreen != null)legacyScreen.reposition();
	    if(settingsScreen != null)settingsScreen.reposition();
	    if(weaponScreen != null)weaponScreen.reposition();
	    if(armorScreen != null)armorScreen.reposition();
	    if(charScreen != null)charScreen.reposition();
	    if(levelUpScreen != null)levelUpScreen.reposition();
	    if(notifyDialog != null)notifyDialog.reposition();
	    if(shareDialog != null)shareDialog.reposition();
	    if(shareScreen != null)shareScreen.reposition();
	    
	    // Clearing both buyable flags makes checkForUINotification treat the map and weapon as not
	    // yet highlighted, so it reapplies their icons and effects after the layout change.
	    if(isGameLoaded){
		    GameInfo.isCurrentBuyableWeapon = false;
		    GameInfo.isCurrentBuyableMap = false;
		    Global.checkForUINotification();
	    }
	}
	
	/**
	 * Lives for the process only: it limits the congratulation alert to once per run, while the
	 * "reachedEnd" preference limits the analytics event to once across runs.
	 */
	private static boolean isWon;
	/**
	 * A false result from Player.gold.add is handled as gold that cannot grow any further.
	 * Notifications and the worth displays are refreshed after every call, whatever the result.
	 * uiScreen and charScreen must exist, because checkForUINotification uses them without checks.
	 */
	public static void addMoney(MyLong money){
		if(!Player.gold.add(money)){
			if(!isWon){
				if(!PixelHelper.getPrefBoolean("reachedEnd", false)){
					PixelHelper.setPrefBoolean("reachedEnd", true);
					ObjectRegistry.analytics.trackEvent("Reached End");
				}
				isWon = true;
				
				PixelHelper.alert("Congratulations! You currently own all the gold in the world!\n\nSpend some or please wait for us to mine some more gold in our coming updates.");
			}
		}
		checkForUINotification();
		setGold(Player.gold);
		
	}
	
	/**
	 * Does nothing when gold is null or not above zero. Otherwise it saves gold as "worth", the
	 * player data and the play clock, then updates the best worth when current gold beats it.
	 */
	public static void writeData(){
		if(Player.gold != null && !Player.gold.lessThanEqual(0)){
			Player.gold.setPref("worth");
			Player.saveData();
			PixelHelper.setPrefLong("absolutePlayTime", absolutePlayTime);
			
			if(Player.gold.greaterThan(mostWorth)){
                // A pooled copy of the old best, taken before mostWorth is overwritten and freed
                // once the comparison is done.
                MyLong prevMostWorth = MyLong.getTemp();
                prevMostWorth.set(mostWorth);
                
                mostWorth.set(Player.gold);
                mostWorth.setPref("mostWorth");
                // Sends a milestone event when the rank rises, or when, within the same rank, the
                // power of ten of number[rank] rises. Example: 3456 becomes 12000, so 10^3 = 1000
                // becomes 10^4 = 10000, and "Reached 10K Rank:" plus the rank is tracked. A rise
                // from 3456 to 9000 stays at 1000 and sends nothing.
                int rank = mostWorth.getRank();
                int prevRank = prevMostWorth.getRank();
                if(rank > prevRank){
                	long current = (long) Math.pow(10, (long)Math.log10(mostWorth.number[rank]));
                	ObjectRegistry.analytics.trackEvent("Reached " + formatNumber(current) + " Rank:" + rank);
                }else if(rank == prevRank){
                	long prev = (long) Math.pow(10, (long)Math.log10(prevMostWorth.number[rank]));
                	long current = (long) Math.pow(10, (long)Math.log10(mostWorth.number[rank]));
                	if(current > prev){
                    	ObjectRegistry.analytics.trackEvent("Reached " + formatNumber(current) + " Rank:" + rank);
                	}
                }
                prevMostWorth.free();
			}
		}
	}

	/**
	 * Returns false at once when ads are off. Otherwise minutes since the last ad come from the
	 * play clock: 500000 minus 100000 ms is about 6.7 minutes, which meets the 6-minute threshold
	 * and shows an ad.
	 */
	public static boolean showAd(){
		if(!PixelEngineSettings.isAdOn){
			return false;
		}else{
			boolean showAd = PixelHelper.getPrefBoolean("showAd", false);
			long lastAdShown = PixelHelper.getPrefLong("lastAdShown", 0);
			float minutesPlayed = (absolutePlayTime - lastAdShown)/1000f/60f;
			int minutesNeeded = 6;
			if(minutesPlayed >= minutesNeeded || showAd){
				// Timestamps are saved before showing, so the interval restarts from this play
				// time. "showAd" is also written true, and while that preference stays true the
				// check passes whatever the elapsed minutes.
				PixelHelper.setPrefLong("absolutePlayTime", absolutePlayTime);
				PixelHelper.setPrefLong("lastAdShown", absolutePlayTime);
				PixelHelper.setPrefBoolean("showAd", true);
				PixelAds.showChartboost();
				return true;
			}else{
				return false;
			}
		}
	}
	
    public static void submitScore(){
        
        // Long.MAX_VALUE means no time has been recorded. The two other bests use 0 for that, and
        // zero or negative values are not submitted.
        long timeBest = PixelHelper.getPrefLong("playbest", Long.MAX_VALUE);
        long lineBest = PixelHelper.getPrefLong("arcadebest", 0);
        long relayBest = PixelHelper.getPrefLong("relaybest", 0);
        
        // The Android path submits only through a connected GoogleApiClient; with no client or no
        // connection, nothing is sent and nothing is queued.
        if(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.android){
            if(Global.apiClient != null && Global.apiClient.isConnected()){
	            // submit scores
	            if(timeBest != Long.MAX_VALUE){
	            	Games.Leaderboards.submitScore(apiClient, ObjectRegistry.gameActivity.getString(R.string.Classic_Top), timeBest);
	            }
	            if(lineBest > 0){
	            	Games.Leaderboards.submitScore(apiClient, ObjectRegistry.gameActivity.getString(R.string.Arcade_Top), lineBest);
	            }
	            if(relayBest > 0){
	            	Games.Leaderboards.submitScore(apiClient, ObjectRegistry.gameActivity.getString(R.string.Relay_Top), relayBest);
	            }
            }
        }else if(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.amazon){
                 // The Amazon path uses the AmazonGamesClient singleton and skips silently when it
                 // or its leaderboards client is null. Any other platform submits nothing.
                 AmazonGames amazon = AmazonGamesClient.getInstance(); 
                 if (amazon != null) {     
                	 amazon.setPopUpLocation(PopUpLocation.TOP_CENTER);  
                     LeaderboardsClient lbClient =         
                     amazon.getLeaderboardsClient();     
                     if (lbClient != null) {             
                    	 if(timeBest != Long.MAX_VALUE) lbClient.submitScore("classictop", timeBest);
                    	 if(lineBest > 0) lbClient.submitScore("arcadetop", lineBest);
                    	 if(relayBest > 0) lbClient.submitScore("relaytop", relayBest);
                     }        
                 }         
     	}

	}
	
	/**
	 * The rating prompt takes priority; an ad is tried only when showRateMe returns false.
	 */
	public static void showSomething(){
		if(!showRateMe()){
			showAd();
		}
	}
	
	/**
	 * Asks only when prompts are on and the player has met the review threshold or unlocked at
	 * least 3 stages. The gap is 10 minutes of play, or 20 once "gotoMarket" reaches 2. Example:
	 * gotoMarket 2 with 15 minutes since the last ask is below 20, so it returns false.
	 */
	public static boolean showRateMe(){
		if(PixelEngineSettings.showRateMe && (PixelHelper.getPrefBoolean("reviewThresholdMet") || PixelHelper.getPrefInt("stageUnlocked", 0)>=3)){
			int gotoMarketNum = PixelHelper.getPrefInt("gotoMarket", 0);
			long rateLastAsked = PixelHelper.getPrefLong("rateLastAsked", 0);
			float minutesPlayed = (absolutePlayTime - rateLastAsked)/1000f/60f;
			int minutesNeeded = 10;
			if(gotoMarketNum >= 2){
				minutesNeeded = 20;
			}
			if(minutesPlayed >= minutesNeeded){
				// Both timestamps are written before RateMe.showRateMe, so the interval restarts
				// even when that call returns false.
				PixelHelper.setPrefLong("absolutePlayTime", absolutePlayTime);
				PixelHelper.setPrefLong("rateLastAsked", absolutePlayTime);
				return RateMe.showRateMe(null, null);
			}
		}
		return false;
	}
	
	/**
	 * Pays a one-time gold reward when a monitored package is found installed, and does nothing
	 * before allocate. The package name comes from "packageToMonitorRpgClicker". It falls back to
	 * "packageToMonitor" only when that name is empty and a positive incentive amount is stored.
	 */
	public static void rewardIncentive(){
		if(isGameLoaded){
			String packageToMonitor = PixelHelper.getPrefString("packageToMonitorRpgClicker");
			// After a payout the name becomes "Nothing", which is not empty, so this fallback is
			// never taken again.
			if(packageToMonitor.length() == 0){
				MyLong incentiveMoney = MyLong.getTemp();
				incentiveMoney.getPref("incentiveMoney", 0);
				if(incentiveMoney.greaterThan(0)){
					packageToMonitor = PixelHelper.getPrefString("packageToMonitor");
				}
				incentiveMoney.free();
			}
			
			// There are two branches. The two packages named here get a delayed payout, and any
			// other package pays on first detection. Both write the "<package>Installed" flag
			// afterwards, which blocks later payouts for that package even when no money was paid.
			if(PixelHelper.isApplicationIstalledByPackageName(packageToMonitor)){
					if(packageToMonitor.equals("com.wellelia.tapblack") || packageToMonitor.equals("com.wellelia.getfit")){
						MyLong incentiveMoney = MyLong.getTemp();
						incentiveMoney.getPref("incentiveMoney", 0);
						if(incentiveMoney.greaterThan(0) && !PixelHelper.getPrefBoolean(packageToMonitor + "Installed", false)){
							long currentTime = TimeSystem.getCurrentTimeMilli();
							long startTime = PixelHelper.getPrefLong("crossPromoIncentiveTime", currentTime);
							// Payout waits until 5*60*1000 = 300000 ms after
							// "crossPromoIncentiveTime". Inside that window it shows the notice
							// once, refreshes the bonus buttons and returns before the Installed
							// flag is set, so a later call can still pay. When that preference is
							// absent, startTime equals currentTime, the difference is 0 and this
							// branch is taken.
							if(currentTime-startTime < 5*60*1000){
								boolean isIncentiveNoticeShowned = PixelHelper.getPrefBoolean("crossPromoIncentiveNoticeShowned");
								if(!isIncentiveNoticeShowned){
									PixelHelper.setPrefBoolean("crossPromoIncentiveNoticeShowned", true);									
									if(packageToMonitor.equals("com.wellelia.tapblack")){
				    					PixelHelper.alert("Thanks for downloading Tap Black!\n\nScore under 9 seconds in Tap Black Classic Mode to earn "+goldSymbol + incentiveMoney);
									}else if(packageToMonitor.equals("com.wellelia.getfit")){
				    					PixelHelper.alert("Thanks for downloading Get Fit!\n\nScore 10 consecutive jump ropes in Get Fit to get "+goldSymbol + incentiveMoney);
			    					}						
								}
								if(bonusScreen != null){
									bonusScreen.setButtons();
								}
								incentiveMoney.free();
								return;
							}
			            	// Payout order: add and save the gold, retire the monitored package,
			            	// tell the player, then zero the stored amount both as a long
			            	// preference and through setPref. Last it refreshes the bonus buttons
			            	// and plays the purchase sound.
			            	ObjectRegistry.analytics.trackEvent("Incentive Installed:" + packageToMonitor);							
							addMoney(incentiveMoney);
							writeData();
							PixelHelper.setPrefString("packageToMonitorRpgClicker", "Nothing");
							PixelHelper.alert("Thanks for trying out our other game!\n\nYou've just earned " + goldSymbol + incentiveMoney);
							incentiveMoney.reset();
							PixelHelper.setPrefLong("incentiveMoney", 0);
							incentiveMoney.setPref("incentiveMoney");
							if(bonusScreen != null){
								bonusScreen.setButtons();
							}
							MySound.play(MySound.buy, 1);
						}
						incentiveMoney.free();
						PixelHelper.setPrefBoolean(packageToMonitor + "Installed", true);
					}else{
						// Other packages pay as soon as they are installed, the stored amount is
						// positive and no Installed flag exists, with the same steps and no
						// waiting window.
						MyLong incentiveMoney = MyLong.getTemp();
						incentiveMoney.getPref("incentiveMoney", 0);
						if(incentiveMoney.greaterThan(0) && !PixelHelper.getPrefBoolean(packageToMonitor + "Installed", false)){
			            	ObjectRegistry.analytics.trackEvent("Incentive Installed:" + packageToMonitor);
							addMoney(incentiveMoney);
							writeData();
							PixelHelper.setPrefString("packageToMonitorRpgClicker", "Nothing");
							PixelHelper.alert("Thanks for trying out our other game!\n\nYou've just earned $" + incentiveMoney);
							incentiveMoney.reset();
							PixelHelper.setPrefLong("incentiveMoney", 0);
							incentiveMoney.setPref("incentiveMoney");
							if(bonusScreen != null){
								bonusScreen.setButtons();
							}
							MySound.play(MySound.buy, 1);
						}
						incentiveMoney.free();
						PixelHelper.setPrefBoolean(packageToMonitor + "Installed", true);
					}
				
			}
		}
	}
	
	/**
	 * Writes into the caller's ret and returns it: four times the next weapon's price, raised to
	 * at least 500. Example: price 100 gives 400, raised to 500; price 1000 gives 4000.
	 */
	public static MyLong getCrossPromoRewardAmount(MyLong ret){
		ret.set(Player.getNextWeapon().price);
		ret.mult(4);
		if(ret.lessThan(500)){
			ret.set(500);
		}
		return ret;
	}

	/**
	 * Saves only the stage and sub-stage; preload reads them back and rebuilds currentStageLinear
	 * from them.
	 */
	public static void saveStage(){
		PixelHelper.setPrefInt("currentStage", currentStage);
		PixelHelper.setPrefInt("currentSubStage", currentSubStage);	
	}
	
	/**
	 * Order matters: record the new stage info, let the play screen swap scenery, detach any
	 * current hit object, then spawn the next monster into the new scene.
	 */
	public static void changeScene(MapItemInfo map) {
		currentStageInfo = map;
		playMenuScreen.changeScene(map);
		if(playMenuScreen.hitObject != null)
			playMenuScreen.hitObject.removeFromParent();
		playMenuScreen.nextMonster();
	}

	/**
	 * Pushes the same value to the three worth displays; the null checks let this run before
	 * preload builds the screens.
	 */
	public static void setGold(final MyLong value){
		if(shopUI != null){
			shopUI.setWorthUI(value);
		}
		if(mapScreen != null){
			mapScreen.setWorthUI(value);
		}
		if(uiScreen != null){
			uiScreen.setWorthUI(value);
		}
	}

    /**
     * Scans scenes in order and each scene's sub-stages in order. It sets currentBuyableMap to the
     * cost of the first sub-stage not marked traveled, then stops. The key for scene 2, sub-stage
     * 3 is "2-3isTraveled". If every sub-stage is traveled, currentBuyableMap is left as it was.
     */
    public static void updateMapPrice() {
        for(int i=0; i<GameInfo.scenes.length; i++){
        	MapItemInfo info = GameInfo.scenes[i];
        	for(int k =0; k<info.substageCost.length; k++){
        		if(!PixelHelper.getPrefBoolean(i+"-"+k+"isTraveled")){
                    GameInfo.currentBuyableMap = GameInfo.scenes[i].substageCost[k];
                    return;
        		}
        	}
        }
    }

    /**
     * Keeps button highlights in step with current gold. The GameInfo isCurrentBuyable flags
     * record what is already highlighted, so effects are added only when an item turns affordable
     * and removed when it stops being affordable, instead of stacking on every call. A highlight
     * is an alternate icon plus an endless blink (-1 replays, 1000 ms down to 25% opacity).
     * uiScreen and charScreen must be non-null.
     */
    public static void checkForUINotification(){
    	int notifyProflie = 0;
    	
    	// The map turns affordable here; the map-upgrade tutorial is requested only while its
    	// "MapUpgradeTutorial" preference is unset.
    	if(!GameInfo.isCurrentBuyableMap && GameInfo.currentBuyableMap != null && GameInfo.currentBuyableMap.lessThanEqual(Player.gold)){
    		if(!PixelHelper.getPrefBoolean("MapUpgradeTutorial", false))
    			Player.setTutorial(Player.Tutorial.MapUpgrade);

    		GameInfo.isCurrentBuyableMap = true;
    		uiScreen.mapButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_map2"));
    		uiScreen.mapButton.clearEffects();
    		BlinkEffect blink = ObjectRegistry.superPool.get(BlinkEffect.class);
    		blink.setTimeToFinish(1000);
    		blink.setEndOpacity(.25f);
    		blink.setNumReplay(-1);
    		uiScreen.mapButton.addEffect(blink);
    		
    			// After this 80-unit, 220 ms jump ends, its callback adds a second 40-unit, 160 ms
    			// jump, giving a double bounce.
    			JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
        		jp.setJumpCount(1);
        		jp.setJumpBy(0,80);
        		jp.setTimeToFinish(220);
        		uiScreen.mapButton.addEffect(jp);
    			jp.setCallback(new GenericCallback(){
    				public void doCallback(){
    	    			JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
    	    	        jp.setJumpCount(1);
    	    	        jp.setJumpBy(0,40);
    	    	        jp.setTimeToFinish(160);
    	    	        uiScreen.mapButton.addEffect(jp);
    				}
    			});
    		
    	}else if((GameInfo.isCurrentBuyableMap && GameInfo.currentBuyableMap != null && !GameInfo.currentBuyableMap.lessThanEqual(Player.gold)) || GameInfo.currentBuyableMap == null){
        	// Reached when the highlighted map is no longer affordable or no map cost exists; it
        	// cancels a pending map tutorial and restores the plain icon.
        	if(Player.tutorial == Player.Tutorial.MapUpgrade)
        		Player.setTutorial(Player.Tutorial.None);

    		GameInfo.isCurrentBuyableMap = false;
    		if(uiScreen.mapButton != null){
	    		uiScreen.mapButton.clearEffects();
				uiScreen.mapButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_map"));
    		}
    	}
    	
    	// The weapon tutorial is requested on every call while a weapon is affordable, but effects
    	// are added only on the first change. notifyProflie becomes 1 for newly affordable and 2
    	// for not affordable, which drives the profile button below; 0 leaves it alone.
    	if(GameInfo.currentBuyableWeapon != null && GameInfo.currentBuyableWeapon.price.lessThanEqual(Player.gold)){
    		if(!PixelHelper.getPrefBoolean(WeaponUpgradeTutorial, false))
    			Player.setTutorial(Player.Tutorial.WeaponUpgrade);
    		if(!GameInfo.isCurrentBuyableWeapon){
        		notifyProflie = 1;
        		GameInfo.isCurrentBuyableWeapon = true;
        		charScreen.weaponButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_sword2"));
        		charScreen.weaponButton.clearEffects();
        		BlinkEffect blink = ObjectRegistry.superPool.get(BlinkEffect.class);
        		blink.setTimeToFinish(1000);
        		blink.setEndOpacity(.25f);
        		blink.setNumReplay(-1);
        		charScreen.weaponButton.addEffect(blink);
        		
    			JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
        		jp.setJumpCount(1);
        		jp.setJumpBy(0,80);
        		jp.setTimeToFinish(220);
        		charScreen.weaponButton.addEffect(jp);
    			jp.setCallback(new GenericCallback(){
    				public void doCallback(){
    	    			JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
    	    	        jp.setJumpCount(1);
    	    	        jp.setJumpBy(0,40);
    	    	        jp.setTimeToFinish(160);
    	    	        charScreen.weaponButton.addEffect(jp);
    				}

    			});
    		}
    	}else if((GameInfo.isCurrentBuyableWeapon && GameInfo.currentBuyableWeapon != null && !GameInfo.currentBuyableWeapon.price.lessThanEqual(Player.gold)) || GameInfo.currentBuyableWeapon == null){
    		// The reset, including notifyProflie 2, happens only when weaponButton exists, so
    		// without it the profile button is left unchanged too.
    		if(charScreen.weaponButton != null){
        		charScreen.weaponButton.clearEffects();
        		notifyProflie = 2;
        		GameInfo.isCurrentBuyableWeapon = false;
        		charScreen.weaponButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_sword"));
    		}
    	}

    	// Magic counts as buyable only when its price is within gold and its level is below
    	// MAX_MAGIC_LEVEL. Reaching the cap, losing gold or having no magic offer clears the
    	// highlight. Magic gets a blink but no jump.
    	if(charScreen != null && charScreen.magicButton != null){
    		boolean clear = false;
    		if(GameInfo.currentBuyableMagic != null){
        		if(!GameInfo.isCurrentBuyableMagic && GameInfo.currentBuyableMagic.price.lessThanEqual(Player.gold) && GameInfo.currentBuyableMagic.level < GameInfo.MAX_MAGIC_LEVEL){
            		GameInfo.isCurrentBuyableMagic = true;
            		charScreen.magicButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_spell2"));
            		charScreen.magicButton.clearEffects();
            		BlinkEffect blink = ObjectRegistry.superPool.get(BlinkEffect.class);
            		blink.setTimeToFinish(1000);
            		blink.setEndOpacity(.25f);
            		blink.setNumReplay(-1);
            		charScreen.magicButton.addEffect(blink);
            	}else if((GameInfo.isCurrentBuyableMagic && GameInfo.currentBuyableMagic != null && (!GameInfo.currentBuyableMagic.price.lessThanEqual(Player.gold) || GameInfo.currentBuyableMagic.level >= GameInfo.MAX_MAGIC_LEVEL))){
            		clear = true;
            	}
    		}else{
    			clear = true;
    		}
			if(clear){
				charScreen.magicButton.clearEffects();
        		GameInfo.isCurrentBuyableMagic = false;
        		charScreen.magicButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_spell"));
			}
    	}
    	
    	// Opacity is reset on every call. State 1 adds the profile highlight; state 2 removes it
    	// and cancels a pending weapon-upgrade tutorial.
    	if(uiScreen.profileButton != null){
    		uiScreen.profileButton.color.setOpacity(1.0f);
		    if(notifyProflie == 1){
	    		uiScreen.profileButton.clearEffects();
	    		uiScreen.profileButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_profile2"));
	    		
    			BlinkEffect blink = ObjectRegistry.superPool.get(BlinkEffect.class);
        		blink.setTimeToFinish(1000);
        		blink.setEndOpacity(.25f);
        		blink.setNumReplay(-1);
        		uiScreen.profileButton.addEffect(blink);
        		
    			JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
        		jp.setJumpCount(1);
        		jp.setJumpBy(0,80);
        		jp.setTimeToFinish(220);
        		uiScreen.profileButton.addEffect(jp);
    			jp.setCallback(new GenericCallback(){
    				public void doCallback(){
    	    			JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
    	    	        jp.setJumpCount(1);
    	    	        jp.setJumpBy(0,40);
    	    	        jp.setTimeToFinish(160);
    	    	        uiScreen.profileButton.addEffect(jp);
    				}
    			});
    		
		    }else if(notifyProflie == 2){
				if(Player.tutorial == Player.Tutorial.WeaponUpgrade)
					Player.setTutorial(Player.Tutorial.None);
				uiScreen.profileButton.clearEffects();
				uiScreen.profileButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_profile"));
		    }
    	}
    	
    	// While level points remain, each call clears the button's effects and adds a fresh blink,
    	// so the blink restarts; nothing here removes it when points reach 0.
    	if(uiScreen.levelupButton2 != null){
			if(Player.getLevelPoints() > 0){
				uiScreen.levelupButton2.color.setOpacity(1.0f);
				uiScreen.levelupButton2.clearEffects();
    			BlinkEffect blink = ObjectRegistry.superPool.get(BlinkEffect.class);
        		blink.setTimeToFinish(1000);
        		blink.setEndOpacity(.25f);
        		blink.setNumReplay(-1);
        		uiScreen.levelupButton2.addEffect(blink);
    		}
    	}
    	
    	// Driven by the "NotifyPrestige" preference; the effectCount check stops a second blink
    	// from stacking on repeated calls.
    	if(charScreen.legacyButton != null){
			if(PixelHelper.getPrefBoolean("NotifyPrestige",false)){
				if(charScreen.legacyButton.effectCount() == 0){
					charScreen.legacyButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_legacy2"));
					BlinkEffect blink = ObjectRegistry.superPool.get(BlinkEffect.class);
		    		blink.setTimeToFinish(1000);
		    		blink.setEndOpacity(.25f);
		    		blink.setNumReplay(-1);
		    		charScreen.legacyButton.addEffect(blink);
				}
			}else{
				charScreen.legacyButton.clearEffects();
				charScreen.legacyButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_legacy"));
			}
    	}
    }

    
    
	/**
	 * Checks whether gold plus premium gold could cover the cost. If so, it reports the shortfall
	 * against current gold and offers the shop. Example: gold 300, premium 500, cost 600 gives 800
	 * ≥ 600, so "You need 300 more gold". If not, a plain alert is shown. Both pooled temporaries
	 * are freed before returning.
	 */
	public static void activateGoldDialog(MyLong cost){
		MyLong premiumGold = MyLong.getTemp();
		MyLong potentialGold = MyLong.getTemp();
		GameInfo.getPremiumGold(premiumGold);
		potentialGold.set(premiumGold).add(Player.gold);
		if(potentialGold.greaterThanEqual(cost)){
			potentialGold.set(cost);
			potentialGold.sub(Player.gold);
			// The "Yes" callback dismisses the dialog first, then opens the shop from the
			// character screen.
			notifyDialog.alert("You need " + potentialGold + " more gold.\nDo you want to shop for\nmore gold?","No","Yes",notifyDialog.dismissCB,new GenericCallback(){
				public void doCallback(){
					notifyDialog.dismissCB.doCallback();
					charScreen.showShop();
				}
			});
		}else{
			notifyDialog.alert("You don't have enough gold yet.");
		}
		premiumGold.free();
		potentialGold.free();

	}

	public static List<String> allPremiumSKUs;
	public static List<String> allConsumableSKUs;
    /**
     * Used by submitScore on Android, where it must be connected before any score is sent.
     */
    public static GoogleApiClient apiClient;

    public static PromotionDialog promotionDialog;
    public static boolean showLeaderBoard = false;
	static public AmazonGamesClient agsClient;
	/**
	 * Requests only the leaderboards feature, which is the only Amazon feature submitScore uses.
	 */
	public static EnumSet<AmazonGamesFeature> agsGameFeatures = EnumSet.of(AmazonGamesFeature.Leaderboards);
}
