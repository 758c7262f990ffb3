/*
 * Hosts the game: onCreate fills engine settings and ObjectRegistry globals, sets per-platform
 * flags for ads, rating prompts, promotion and purchases, then boots the engine and attaches its
 * renderer to the GL view. The engine sits in a static field, so a recreated activity reuses it
 * and only reattaches the renderer. Lifecycle callbacks pass pause, resume and stop on to the GL
 * view, engine, sound, ads and analytics, and onPause also saves game data. Touch, back key and
 * activity results go to the input system, screen manager, purchases and sign-in, and leaderboards
 * need a connected game services client.
 */
package com.wellelia.game;

import javax.microedition.khronos.opengles.GL10;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesClient;
import com.wellelia.game.Screens.LogoScreen;
import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.Ads.ChartboostCallback;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Ads.PixelAds.BannerAdPosition;
import com.wellelia.pixelengine.Analytics.PixelAnalyticsAll;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Engine;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeText;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelEngineSettings.PlatformType;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.rpgclicker.R;
import com.facebook.Session;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

public class MainActivity extends BaseGameActivity
{
	/**
	 * Static so it outlives a recreated activity; onCreate builds a new one only on a fresh start
	 * or when this is null.
	 */
	private static Engine mEngine;
	
	/**
	 * Time of the last touch event passed on to the input system; onTouchEvent updates it only
	 * when it passes one on.
	 */
	private long mLastTouchTime;
	
	public static Handler startQuickGame;
	/**
	 * Created in onCreate on the main thread, so its messages start sign-in on that thread;
	 * showLeaderboard posts to it when not connected.
	 */
	public static Handler googleSignin; 

	/**
	 * Current activity for static access; set in onCreate and onResume, cleared in onDestroy.
	 */
	public static MainActivity me;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Both globals are set before super.onCreate, so anything the base class triggers can
		// already reach this activity.
		Global.mainActivity = this;
	    me = this;
		super.onCreate(savedInstanceState);
		
		ObjectRegistry.context = this; //this needs to be set asap
		ObjectRegistry.gameActivity = this;
		
		// initialize some engine variables before the proper activity is loaded
		
		PixelEngineSettings.SRC_BLEND_QUAD = GL10.GL_SRC_ALPHA;
		PixelEngineSettings.DST_BLEND_QUAD = GL10.GL_ONE_MINUS_SRC_ALPHA;

		// Nearest filtering keeps scaled pixel art sharp instead of smoothing between texels.
		PixelEngineSettings.GL_TEX_MIN_FILTER = GL10.GL_NEAREST;
		PixelEngineSettings.GL_TEX_MAG_FILTER = GL10.GL_NEAREST;
		
		LibraryPrimativeText.isAutoDealloc = true;

		PixelEngineSettings.DefaultDisplayWidth = 900;
		PixelEngineSettings.DefaultDisplayHeight = 1440;
		

		PixelEngineSettings.GameName = "rpgclicker";
		PixelEngineSettings.GameNameProper = "RPG Clicker";
		// Set to android right here, so the android branch below is the one that runs; it also
		// stores the game services client.
		PixelEngineSettings.Platform = PlatformType.android; 
 		PixelEngineSettings.appTheme = R.style.AppTheme;
		
		DebugLog.setDebugLogging(false);


		
		ObjectRegistry.context = this;
		if(PixelEngineSettings.Platform.equals(PlatformType.android))
		{
			PixelEngineSettings.isAdOn = true;
			PixelEngineSettings.showRateMe = true;
			PixelEngineSettings.showPromo = true;
			PixelEngineSettings.isSupportIAP = true;
			PixelEngineSettings.MarketID = ObjectRegistry.gameActivity.getApplicationContext().getPackageName();
			PixelEngineSettings.isFacebook = false;
			ObjectRegistry.analytics = new PixelAnalyticsAll("YOUR_GA_TRACKING_ID", "", PixelEngineSettings.Platform.toString());
			Global.apiClient = getApiClient();
		}
		else if(PixelEngineSettings.Platform.equals(PlatformType.amazon))
		{
			PixelEngineSettings.isAdOn = true;
			PixelEngineSettings.showRateMe = true;
			PixelEngineSettings.showPromo = true;
			PixelEngineSettings.isSupportIAP = true;
			PixelEngineSettings.MarketID = ObjectRegistry.gameActivity.getApplicationContext().getPackageName();
			PixelEngineSettings.isFacebook = false;
			ObjectRegistry.analytics = new PixelAnalyticsAll("YOUR_GA_TRACKING_ID", "", PixelEngineSettings.Platform.toString());
		}
		else if(PixelEngineSettings.Platform.equals(PlatformType.nook))
		{
			PixelEngineSettings.isAdOn = false;
			PixelEngineSettings.showRateMe = true;
			PixelEngineSettings.showPromo = true;			
			PixelEngineSettings.isSupportIAP = false;
			PixelEngineSettings.isFacebook = false;
			PixelEngineSettings.MarketID = "YOUR_NOOK_MARKET_ID";
			ObjectRegistry.analytics = new PixelAnalyticsAll("YOUR_GA_TRACKING_ID", "", PixelEngineSettings.Platform.toString());
		}
		else if(PixelEngineSettings.Platform.equals(PlatformType.others))
		{
			PixelEngineSettings.isAdOn = false;
			PixelEngineSettings.showRateMe = false;
			PixelEngineSettings.showPromo = false;			
			ObjectRegistry.analytics = new PixelAnalyticsAll("YOUR_GA_TRACKING_ID", "", PixelEngineSettings.Platform.toString());
		}

		// Guards the case where no platform branch matched and analytics was never created.
		if(ObjectRegistry.analytics != null)
		{
			ObjectRegistry.analytics.onCreate();	
		}
		
	    MyLong.init();
	    
		// The layout must be set before findViewById can find the GL surface view.
		setContentView(R.layout.pixelengine);
		
		ObjectRegistry.glSurfaceView = findViewById(R.id.myGlSurfaceView);		
				
		// Fresh start: a new game thread and engine are built, the loader gets the logo screen and
		// starts. On recreation the existing engine is kept and only the renderer is attached to
		// the new view.
		if (savedInstanceState == null || mEngine == null)
		{	
			ObjectRegistry.engineThread = new MyGameThread();
			mEngine = new MyEngine(this);
			mEngine.bootstrap1(null);
			ObjectRegistry.loadthread.setScreen(new LogoScreen());
			ObjectRegistry.loadthread.startFromPreload();
		}
		ObjectRegistry.glSurfaceView.setRenderer(ObjectRegistry.gameRenderer);
		ObjectRegistry.glSurfaceView.setRenderMode(1); // render continuously
		ObjectRegistry.glSurfaceView.requestFocus();

		
		// A stored ad-removal purchase overrides the platform flag, so no ad SDK is set up below.
		if(PixelHelper.getPrefBoolean("isAdRemoved", false))
			PixelEngineSettings.isAdOn = false;
		if(PixelEngineSettings.isAdOn && !PixelHelper.getPrefBoolean("isAdRemoved", false))
		{
			//show ads block
			ChartboostCallback cb = new ChartboostCallback()
			{
				// Each time an interstitial is shown, the current play count is saved as the
				// baseline and the pending-ad flag is cleared.
				@Override
				public void didDisplayInterstitial(String location) 
				{
					int numPlays = PixelHelper.getPrefInt("numPlays", 0);
					PixelHelper.setPrefInt("preNumPlays", numPlays);  
					PixelHelper.setPrefBoolean("showAd", false);  
				}
			};

			PixelAds.onCreate(this);
			PixelAds.createAdMobBanner("YOUR_ADMOB_BANNER_UNIT_ID", BannerAdPosition.BOTTOM); 
			PixelAds.setBannerBackgroundColor(0,0,0);  
			if(PixelEngineSettings.Platform.equals(PlatformType.android))
			{
				PixelAds.createChartboost("YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", cb);
			}
			else if(PixelEngineSettings.Platform.equals(PlatformType.amazon))
			{
				PixelAds.createChartboost("YOUR_AMAZON_CHARTBOOST_APP_ID", "YOUR_AMAZON_CHARTBOOST_APP_SIGNATURE", cb);
			}
		}
		
		//register callbacks
		Engine.viewResizeCallback = new GenericCallback()
		{
			public void doCallback()
			{
				Global.reposition();
			}
		};
		
		// Only one touch pointer is tracked.
		InputSystem.setMaxPointer(1);
		
		//for signing into google play services
		googleSignin = new Handler()
		{
			public void handleMessage(Message msg) 
			{
				beginUserInitiatedSignIn();
				ObjectRegistry.analytics.trackEvent("Sign into Google Play Services");
			}
		};
	}
	
	/**
	 * Throttles moves: a move arriving under 25 ms after the last forwarded event is dropped and
	 * the UI thread sleeps 25 ms; other events are forwarded and restart the timer. With a down at
	 * 0 ms, a move at 10 ms is dropped and one at 30 ms is forwarded. Always reports the event as
	 * consumed.
	 */
	public boolean onTouchEvent(MotionEvent e) 
	{
		long now = SystemClock.uptimeMillis();
		if(e.getAction() == MotionEvent.ACTION_MOVE  && now - mLastTouchTime < 25) //time between disqualifies it
		{
			try 
			{
				Thread.sleep(25);
			} 
			catch (InterruptedException e1) {}
		}
		else
		{
			ObjectRegistry.inputSystem.onTouchEvent(e);
			mLastTouchTime = now;
		}
		return true;
	}

	protected void onNewIntent(android.content.Intent intent) 
	{
		super.onNewIntent(intent);
		
		DebugLog.e("StartActivity","onNewIntent");
	};
	
	@Override
    protected void onStart() {
		super.onStart();
		PixelAds.onStart();
		if(ObjectRegistry.analytics != null)
		{
			ObjectRegistry.analytics.onStart();
		}


	}

	@Override
    protected void onResume()
    {
    	// Resumes the GL view before the engine, then sound and any open promotion dialog, and
    	// grants any pending reward incentive.
    	super.onResume();
    	
		PixelAds.onResume();

		DebugLog.e("StartActivity","OnResume");
		
		ObjectRegistry.glSurfaceView.requestFocus();
		
    	ObjectRegistry.glSurfaceView.onResume();
		if (mEngine != null)
		{
			mEngine.resumeFromFocusChange();
		}
		
		if(ObjectRegistry.soundSystem != null)
		{
			ObjectRegistry.soundSystem.resume();
		}
		
		if(Global.promotionDialog != null)
			Global.promotionDialog.onResume();
		
		me = this;
	    
		Global.rewardIncentive();
    }
    
	@Override
	public void onDestroy() 
	{
		DebugLog.e("StartActivity","onDestroy");
		
		PixelAds.onDestroy();

	   	if( !PixelEngineSettings.isAdOn )
	   	{
			
		}
		
		if(ObjectRegistry.analytics != null)
		{
			ObjectRegistry.analytics.onFinish();
		}	
		
		super.onDestroy();

		me = null;
	}
	
	/**
	 * Game data is written first, before the GL view, engine, renderer and sound are paused.
	 */
	@Override
    protected void onPause() 
    {
		super.onPause();
		Global.writeData();
		
		PixelAds.onPause();

    	DebugLog.e("StartActivity","onPause");
		
		ObjectRegistry.glSurfaceView.onPause();
		mEngine.pauseFromFocusChanged();
		ObjectRegistry.gameRenderer.onPause();
		
		if(ObjectRegistry.soundSystem != null)
		{
			ObjectRegistry.soundSystem.pause();
		}
		
		//release amazon client 
		if(PixelEngineSettings.Platform.equals(PlatformType.android) && Global.agsClient != null)
		{
			AmazonGamesClient.release();
			Global.agsClient = null;
		}
	}
    
	@Override
    protected void onStop() {
    	super.onStop();
		PixelAds.onStop();
		DebugLog.e("StartActivity","onStop");
		if(ObjectRegistry.soundSystem != null)
		{
			ObjectRegistry.soundSystem.stop();
		}
		if(ObjectRegistry.analytics != null)
		{
			ObjectRegistry.analytics.onStop();
		}
    }
    
    /**
     * Back is always consumed here and sent to onBackPressed; other keys go to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean handled;
    	
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	onBackPressed();
        	handled = true;
        } 
        else
        {
        	handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }

	/**
	 * On android the purchase handler gets the result first; if it takes it, the method returns
	 * without calling super or the Facebook session. Otherwise both see the result.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		DebugLog.e(PixelEngineSettings.TAG, "onActivityResult("+requestCode+","+resultCode+","+data); 

		if(PixelEngineSettings.isSupportIAP && ObjectRegistry.pixelIAP != null)
		{
			if(PixelEngineSettings.Platform.equals(PlatformType.android) 
			&& ObjectRegistry.pixelIAP.handleActivityResult(requestCode, resultCode, data))
			{
				return;			
			}
		}			

		super.onActivityResult(requestCode, resultCode, data);
        Session session = Session.getActiveSession();
        
        if (session != null) 
        {
                session.onActivityResult(this, requestCode, resultCode, data);
        }
	}
	
	/**
	 * Ads get first claim on the back press; only if they don't take it does the screen manager
	 * handle it.
	 */
	public void onBackPressed() 
	{
		if(!PixelAds.onBackPressed())
		{
			if(ObjectRegistry.screenManager != null)
			{
				ObjectRegistry.screenManager.doBackButton();
			}
		}
	}
	
	//leaderboardID == "" -> show all leaderboard
	public void showLeaderboard(String leaderboardID)
	{
			// Android needs a connected client; otherwise it starts sign-in through the handler
			// instead of showing anything.
			if(PixelEngineSettings.Platform.equals(PlatformType.android) )
			{
				if(Global.apiClient != null && Global.apiClient.isConnected()) 
				{
			        if ("".equals(leaderboardID)) 
			        {
			        	startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(Global.apiClient), 0);
			        } 
			        else 
			        {
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(Global.apiClient, leaderboardID), 0);
			        }   
				}
				else 
				{
					googleSignin.sendEmptyMessage(0);
				}
			}
			else if(PixelEngineSettings.Platform.equals(PlatformType.amazon))
			{
				// The overlay shows all leaderboards; the ID is not used on this path.
				AmazonGames ags = AmazonGamesClient.getInstance();
				if(ags != null)
				{
					ags.getLeaderboardsClient().showLeaderboardsOverlay();
				}
				else
				{
					PixelHelper.toast("Amazon GameCircle is not yet ready...");
				}
			}
	}
	
	/**
	 * Failure is ignored; nothing is retried.
	 */
	@Override
	public void onSignInFailed() 
	{
	}

	@Override
	public void onSignInSucceeded() 
	{
		// The score goes up on every successful sign-in; if a leaderboard was waiting on sign-in,
		// the flag is cleared first and all leaderboards are shown.
		Global.submitScore();
		if(Global.showLeaderBoard)
		{
			Global.showLeaderBoard = false;
			showLeaderboard("");
		}
	}
	
}
