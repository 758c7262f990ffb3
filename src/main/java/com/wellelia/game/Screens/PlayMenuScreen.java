/*
 * The main tap-to-attack play screen. allocate builds the background and layer objects and spawns
 * the first target. update runs once per frame: it handles timers, mana regen, recovery after
 * death, input, auto-attack, pausing ads when idle and periodic saving. checkInput consumes
 * pointer events: a drag from a screen edge opens another screen, and a release lands one hit on
 * the current target. That target is held in hitObject and mirrored to GameInfo.hitObject, and
 * nextMonster or spawnChest replaces it.
 */
package com.wellelia.game.Screens;

import Effect.MagicSpawner;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.objects.Boss;
import com.wellelia.objects.Chest;
import com.wellelia.objects.HitObject;
import com.wellelia.objects.MapItemInfo;
import com.wellelia.objects.Monster;
import com.wellelia.objects.MonsterInfo;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackObj;
import com.wellelia.pixelengine.Callbacks.StringCallback;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.PixelPromotion;
import com.wellelia.pixelengine.Promotion.PromotionDialog;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;

import java.util.ArrayList;

public class PlayMenuScreen extends Screen {
	public UIObject bgLayer;
	public UIObject monsterLayer;
	public UIObject fgLayer;
	public UIObject sceneBG;
	/**
	 * Set when a right-edge swipe starts opening a screen; cleared when that screen opens or on
	 * the next up event.
	 */
	private boolean isScreenInTransit;
	/**
	 * Armed by each down event and cleared once a swipe is handled, so one drag can trigger at
	 * most one edge swipe.
	 */
	private boolean checkSwipe;
	private float deltaX;
	public Timer disabledTimer;
	public HitObject hitObject;
	/**
	 * autoSwipeCheck means a drag has armed auto-attack and is waiting on autoSwipeCheckTimer;
	 * autoSwipe means repeated hits are firing.
	 */
	private boolean autoSwipeCheck = false, autoSwipe = false;
	public Timer autoSwipeCheckTimer = new Timer(500), autoSwipeTimer = new Timer(500);
	/**
	 * Each time this expires, Global.writeData runs and the timer restarts.
	 */
	private Timer writeTimer = new Timer(30000);

	public void activate() {
		if (!this.isActive()) {
			ObjectRegistry.screenManager.addToUILayer(this);
			if(PixelEngineSettings.isAdOn)
				PixelAds.startBannerAd();

			try {
				String versionName = ObjectRegistry.gameActivity.getPackageManager().getPackageInfo(ObjectRegistry.gameActivity.getPackageName(), 0).versionName;
				// A versionName that Float.valueOf cannot parse throws, and the catch below skips
				// all version handling. A stored value of 0 means no version was saved yet.
				float version = Float.valueOf(versionName), curVersion = PixelHelper.getPrefFloat("version", 0);
				// Example: stored 1.07 with installed 1.15 stores the new version, shows the
				// update alert, and flags a level-30+ player as a previous prestige user.
				if (curVersion < version && curVersion > 0) {
					
					PixelHelper.setPrefFloat("version", version);
					if (curVersion < 1.08) {
						Global.notifyDialog.alert("Big Update!\n" + "\n" + "We've rebalanced the game and\n" + "added a whole new equipment\n" + "feature. Now you can collect\n" + "and wear armors, helms,\n" + "shields, and footware to make\n"
								+ "you even stronger.\n" + "\n" + "Also, more stages on the way!");
					}
					if(curVersion < 1.15 && Player.level >= 30)
					{
						PixelHelper.setPrefBoolean("isPrevUserPrestige", true);
						Player.isPrevUserPrestige = true;
					}
					
				} else if (curVersion == 0) {
					PixelHelper.setPrefFloat("version", version);
					GameInfo.equipmentFoundCount = 6;
					PixelHelper.setPrefInt("equipmentFoundCount", 6);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			Global.rewardIncentive();

		}
	}

	public void deactivate() {
		if (this.isActive()) {
			ObjectRegistry.screenManager.removeFromUILayer(this);
		}
	}

	public void doScreenAction(int id) {
		switch (id) {
		// Ids 0 and 1 close this screen; ids 2 and 3 only log an event; id 4 acts like the back
		// button.
		case 0:
			ObjectRegistry.analytics.trackEvent("Play");
			deactivate();
			break;
		case 1:
			deactivate();
			ObjectRegistry.analytics.trackEvent("Arcade");
			break;
		case 2:
			ObjectRegistry.analytics.trackEvent("Relay");
			break;
		case 3:
			ObjectRegistry.analytics.trackEvent("Relax");
			break;
		case 4:
			doBackButton();
			break;
		}
	}

	public void update() {
		super.update();
		// disabledTimer only advances while the player is dead, so it measures the death lockout.
		if (!Player.isAlive)
			disabledTimer.update();

		// After a drag arms auto-attack, it switches on once autoSwipeCheckTimer expires. The hit
		// interval is 1000 / autoTapPerSec, so 4 taps per second gives 250.
		if (autoSwipeCheck && !autoSwipe) {
			autoSwipeCheckTimer.update();
			if (autoSwipeCheckTimer.isTimeUp()) {
				autoSwipe = true;
				autoSwipeTimer.set(1000 / GameInfo.autoTapPerSec);
				autoSwipeTimer.reset();
			}
		}

		// Read before input is processed, so it reflects the lockout state at the start of this
		// frame.
		boolean isDisabled = !disabledTimer.isTimeUp();

		if (ObjectRegistry.timeSystem.timer1000.isTimeUp()) {
			Player.regenMana();
		}
		Global.absolutePlayTime += TimeSystem.ElapsedTime;

		// When the lockout ends and the player is still dead, HP is refilled to capacity and the
		// disabled UI is hidden.
		if (!isDisabled && !Player.isAlive) {
			// Unstuck after Death
			Player.addHP(Player.hpCapacity);
			Global.uiScreen.hideDisableUI();
		}

		checkInput();

		if (autoSwipe) {
			autoSwipeTimer.update();

			if (autoSwipeTimer.isTimeUp()) {
				// resetCarryOver keeps the overshoot so the hit rate stays steady. Boss is a
				// Monster subclass, so bosses are auto-hit too.
				if (hitObject != null && (hitObject instanceof Monster || hitObject instanceof Chest)) {
					autoSwipeTimer.resetCarryOver();
					hit();
				}
			}
		}

		MagicSpawner.update();

		Global.idleTimer.update();
		// Ads pause once when idleTimer expires; the next down event in checkInput resumes them on
		// the UI thread.
		if (!Global.isIdle && Global.idleTimer.isTimeUp()) {
			Global.isIdle = true;
			ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
				public void run() {
					PixelAds.onPause();
				}
			});
		}

		writeTimer.update();
		if (writeTimer.isTimeUp()) {
			writeTimer.reset();
			Global.writeData();
		}

	}

	private void checkInput() {
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		LinkedListNode toRemove;
		while (walker != null) {
			toRemove = walker;
			// The walker moves on before the current node may be removed, so removing it doesn't
			// break the walk.
			walker = walker.Next;
			// Only pointer events are consumed here; other event types stay in the list.
			if (toRemove.object instanceof InputEventPointer) {
				InputEventPointer inputEvent = (InputEventPointer) toRemove.object;
				// Invalid events skip recycling and removal, but an invalid up event still cancels
				// auto-attack.
				if (!inputEvent.isValid) {
					if (inputEvent.state.equals(InputEventPointer.InputState.UpEvent)) {
						autoSwipe = false;
						autoSwipeCheck = false;
						autoSwipeCheckTimer.reset();
						autoSwipeTimer.reset();
					}
					continue;
				}
				if (inputEvent.state.equals(InputEventPointer.InputState.DownEvent)) {
					checkSwipe = true;

					// A touch that wakes the game from idle clears checkSwipe, so that same drag
					// cannot trigger an edge swipe.
					if (Global.isIdle) {
						checkSwipe = false;
						Global.isIdle = false;
						ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
							public void run() {
								PixelAds.onResume();
							}
						});
					}
					Global.idleTimer.reset();

				} else if (inputEvent.state.equals(InputEventPointer.InputState.MoveEvent)) {
					deltaX = inputEvent.origin.X - inputEvent.down.X;

					if (!isScreenInTransit && checkSwipe) {
						// Left-edge drag: it opens the map only outside the blocking tutorials and
						// places it one view width to the left.
						if (inputEvent.origin.X < GameInfo.SwipeEdgeBuffer && deltaX < -GameInfo.MenuThreshold) {
							checkSwipe = false;
							if (Player.tutorial == Player.Tutorial.None || Player.tutorial == Player.Tutorial.Done || Player.tutorial == Player.Tutorial.MapUpgrade) {
								autoSwipe = false;
								autoSwipeCheck = false;
								autoSwipeCheckTimer.reset();
								autoSwipeTimer.reset();
								Global.mapScreen.activate();
								Global.mapScreen.setPosition(-ObjectRegistry.contextParameters.viewWidthInGame, 0);
							}
						} else if (inputEvent.origin.X > ObjectRegistry.contextParameters.viewWidth - GameInfo.SwipeEdgeBuffer && deltaX > GameInfo.MenuThreshold) {
							checkSwipe = false;
				
							isScreenInTransit = true;
							// Unspent level points take priority and open the level-up screen.
							// Otherwise the character screen opens only in the listed tutorial
							// states, and isScreenInTransit stays true until the up event.
							if (Player.getLevelPoints() > 0) {
								autoSwipe = false;
								autoSwipeCheck = false;
								autoSwipeCheckTimer.reset();
								autoSwipeTimer.reset();
								Global.levelUpScreen.activate();
								isScreenInTransit = false;
							} else if (Player.tutorial == Player.Tutorial.None || Player.tutorial == Player.Tutorial.Done || Player.tutorial == Player.Tutorial.WeaponUpgrade
									|| Player.tutorial == Player.Tutorial.Equipment || Player.tutorial == Player.Tutorial.EquipmentFull) {
								Global.charScreen.activate();
								isScreenInTransit = false;
							}
						}else if((Player.prestigeCycle> 0 || GameInfo.autoTapPerSec > 3 )&& !autoSwipeCheck && !autoSwipe)
						{
							autoSwipeCheck = true;
						}

					}
				} else if (inputEvent.state.equals(InputEventPointer.InputState.UpEvent)) {
					deltaX = inputEvent.up.X - inputEvent.origin.X;
					// Releasing gives one hit only if auto-attack was not already firing; all
					// auto-attack state is then cleared.
					if (!autoSwipe)
						hit();
					autoSwipe = false;
					autoSwipeCheck = false;
					autoSwipeCheckTimer.reset();
					autoSwipeTimer.reset();
					isScreenInTransit = false;

				}

				// The event is recycled before its node is removed from the shared input list.
				inputEvent.recycle();
				ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
			}
		}
	}

	private void hit() {
		// Taps are ignored while dead or during tutorials that need another screen.
		if (Player.isAlive && Player.tutorial != Player.Tutorial.WeaponUpgrade && Player.tutorial != Player.Tutorial.MapUpgrade && Player.tutorial != Player.Tutorial.LevelUP && Player.tutorial != Player.Tutorial.Equipment
				&& Player.tutorial != Player.Tutorial.EquipmentFull) {
			Global.taps++;
			if (hitObject != null) {
				// When hitCheck returns true, each of the four equipment slots gets its on-hit
				// effect against the target.
				if (hitObject.hitCheck(false))
				{ 
					Player.resolveEquipOnHit(hitObject, Global.armorScreen.helm);
					Player.resolveEquipOnHit(hitObject, Global.armorScreen.armor);
					Player.resolveEquipOnHit(hitObject, Global.armorScreen.shield);
					Player.resolveEquipOnHit(hitObject, Global.armorScreen.boot);
					
				}
			}
		}

	}

	public boolean doBackButton() {

		// Only the confirm button has a callback, which quits through exitGame; returning true
		// marks the back press as handled.
		PixelHelper.showDialog("Exit Game", "Are you sure you want to exit the game?", "Exit", "Keep Playing", new GenericCallback() {
			public void doCallback() {
				exitGame();
			}
		}, null);

		return true;
	}

	public void preloadTextures() {
	}

	public void changeScene(MapItemInfo mInfo) {
		// Swaps the background to the image named by the map item's bgImg.
		sceneBG.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(mInfo.bgImg));
	}

	public void allocate() {
		
		sceneBG = new UIObject();
		sceneBG.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("bg2"));
		add(sceneBG);

		bgLayer = new UIObject();
		add(bgLayer);

		monsterLayer = new UIObject();
		add(monsterLayer);
		// Runs after monsterLayer is created because the new monster is added to that layer.
		nextMonster();

		fgLayer = new UIObject();
		add(fgLayer);
		// Once promotions are fetched, a promotion dialog is built only if ads are on; completing
		// an offer shows a thank-you alert.
		if (PixelEngineSettings.showPromo) {
			GenericCallback onResult = new GenericCallback() {
				public void doCallback() {
					StringCallback onIncentiveCompletion = new StringCallback() {
						public void doCallback(String msg) {
							PixelHelper.alert("Thanks for trying " + msg + ".");
						}
					};

					if (PixelEngineSettings.isAdOn)
						Global.promotionDialog = new PromotionDialog(PixelPromotion.promoList, onIncentiveCompletion, 5000, 1200f, null);
				}
			};
			PixelPromotion.getPromoAndImagesFromServer(onResult);
		}
		// Sets the background from the scene entry for the current stage, replacing the default
		// image set above.
		changeScene(GameInfo.scenes[Global.currentStage]);

		disabledTimer = new Timer();
		reposition();
	}

	public void deallocate() {

	}

	public void reset() {

	}

	public void reposition() {
		// reposition can be called before allocate, so nothing is scaled until sceneBG exists.
		if (sceneBG != null) {
			super.reposition();
			sceneBG.imageScale.setBaseValue(Global.pixelScale);

		}
	}

	public void bgBobble(float scale) {
		// A pooled effect that pulses the background scale over 150 time units.
		BobbleScaleEffect bobbleEffect = ObjectRegistry.superPool.get(BobbleScaleEffect.class);
		bobbleEffect.setScaleFactor(scale);
		bobbleEffect.setTimeToFinish(150);
		this.sceneBG.addEffect(bobbleEffect);
	}

	public void nextMonster() {
		// The base chest chance is 4%. A pending boss chest raises it to 100%, and stages past 4
		// with fewer than 6 equipment found raise it to 18%.
		float chestBasedOfStage = .04f;

		if (GameInfo.isSpawnBossChest) {
			chestBasedOfStage = 1.0f;
		} else if (Global.currentStageLinear > 4 && GameInfo.equipmentFoundCount < 6) {

			chestBasedOfStage = .18f;
		}

		boolean defeatedBoss = PixelHelper.getPrefBoolean("defeatedBoss" + Global.currentStage + "-" + Global.currentSubStage);

		// A boss appears until this stage and sub-stage's boss is beaten; stage 0, sub-stage 0
		// always uses normal spawns.
		if (defeatedBoss || Global.currentStage + Global.currentSubStage == 0) {
			ArrayList<MonsterInfo> monsters;
			// The chest chance is scaled by (1 + chestPercentBonus). Example: 0.04 with a 0.5
			// bonus makes the threshold 0.94, so a chest spawns 6% of the time. Any active
			// tutorial forces a monster.
			if (Utility.getRandomFloat(0.0f, 1.0f) < 1.0f - (Player.chestPercentBonus + 1.0f) * chestBasedOfStage || Player.tutorial != Player.Tutorial.None) {
				Monster monster = ObjectRegistry.superPool.get(Monster.class);
				hitObject = monster;
				monsters = Global.currentStageInfo.monsters.get(Global.currentSubStage);
				monster.setMonster(monsters.get(Utility.getRandomInt(0, monsters.size())));
				monsterLayer.add(monster);
			} else { // chest
				hitObject = spawnChest();
			}

		} else {
			Monster monster = ObjectRegistry.superPool.get(Boss.class);
			hitObject = monster;
			// Bosses are indexed five per stage, so stage 2, sub-stage 3 uses entry 13. The boss
			// tutorial starts until its preference is set.
			monster.setMonster(GameInfo.bosses[Global.currentStage * 5 + Global.currentSubStage]);
			monsterLayer.add(monster);
			if (!PixelHelper.getPrefBoolean("BossTutorial", false)) {
				Player.setTutorial(Player.Tutorial.Boss);
			}
		}
		GameInfo.hitObject = hitObject;
	}

	public HitObject spawnChest() {
		// Clears the pending boss chest both in preferences and in memory, so it isn't spawned
		// twice.
		PixelHelper.setPrefBoolean("spawnBossChest", false);
		GameInfo.isSpawnBossChest = false;

		hitObject = ObjectRegistry.superPool.get(Chest.class);
		((Chest) hitObject).set();
		// The chest starts high and falls under gravity to the middle of the map area. It only
		// becomes hittable when the landing callback fires, along with the drop sound.
		hitObject.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame * .5f + hitObject.getScaledHalfHeight());
		PhysicsEffect pe = ObjectRegistry.superPool.get(PhysicsEffect.class);
		pe.gravity = -4900.8f;
		pe.useGround(true);
		pe.ground = GameInfo.mapAreaBottom + (GameInfo.mapAreaTop - GameInfo.mapAreaBottom) / 2 + hitObject.getScaledHalfHeight();
		pe.setCallback(new GenericCallbackObj(hitObject) {
			public void doCallback() {
				MySound.play(MySound.chestdrop, 1f);
				((Chest) obj).isHitable = true;
			}
		});
		hitObject.addEffect(pe);

		monsterLayer.add(hitObject);
		GameInfo.hitObject = hitObject;
		return hitObject;
	}

	public void exitGame() {
		// Saves data before stopping the engine and ending the process, since killProcess ends
		// everything at once.
		Global.writeData();
		ObjectRegistry.engine.stopEngine();
		if (ObjectRegistry.analytics != null)
			ObjectRegistry.analytics.onFinish();

		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
