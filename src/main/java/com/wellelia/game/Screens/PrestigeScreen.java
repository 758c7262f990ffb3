/*
 * Shows the prestige ("legacy") screen. It slides in from the right, lists the gold drop bonus,
 * the highest level and the auto-attack rate, and offers a reset button once the player's level
 * reaches Player.nextPrestigeLevel. allocate() builds every widget under one PanelUI and sets
 * allocated. setValues(), setResetPrompt(), setStats() and reposition() do nothing until then, so
 * allocate() must run before they show anything. activate() and the confirmed reset call
 * setValues() to refresh the text and the visibility, which reposition() then lays out. update()
 * consumes pointer events itself, and a leftward drag of more than 80 units calls doBackButton(),
 * which slides the screen out and deactivates it.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint.Align;

import com.wellelia.game.DrawableShortNumber;
import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.game.Player.Tutorial;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.PanelUI;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.Input.InputEventPointer.InputState;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class PrestigeScreen extends Screen {
	
	/**
	 * Text size for the prompt captions. The title, the tutorial line and the reset label use
	 * their own sizes.
	 */
	private static final float FONTSIZE = 75;
	
	private PanelUI statsPanel;
	
	private UIObject title;
	
	private UIObject resetPrompt;
	
	private UIObject levelPrompt;
	private DrawableNumber levelNumber;
	private UIObject levelLabel;
	
	private UIObject clickerTutorial;
	private UIObject clickerPrompt;
	private UIObject clickerLabel;
	private DrawableNumber clickerNumber;
	private UIObject plus;
	private UIObject clickerBonusLabel;
	private DrawableNumber clickerBonusNumber;
	
	private UIObject goldBonusPrompt;
	private UIObject goldBonusLabel;
	private DrawableShortNumber goldBonusNumber;
	
	private TouchButton resetButton;
	
	private UIObject resetLabel;
	
	/**
	 * Set by setResetPrompt(). reposition() reads it to choose the height of resetPrompt: 10/34 of
	 * the panel down when the button shows, 7/34 when it is hidden.
	 */
	private boolean showResetButton = false;
	
	/**
	 * False until allocate() has created the widgets. It guards setResetPrompt(), setStats() and
	 * reposition() against null fields.
	 */
	private boolean allocated;
	
	/**
	 * Cached panel half-height and full height. reposition() uses them as the origin and the unit
	 * for every row.
	 */
	private float top;
	private float h;	
	
	public PrestigeScreen() {
		setBlocking(true);
	}
	
	public void activate() {
		// Clears any slide still running, so that a pending slide-out's deactivate callback cannot
		// fire after a reactivation.
		clearEffects();
		ObjectRegistry.inputSystem.clearEvents();
		// The slide-in and the sound run only on a fresh activation. Reactivating an active screen
		// just refreshes its values.
		if(!isActive()) {
			MySound.play(MySound.stone, 1);
			// Starts one full view width to the right, and MoveToPos brings it to 0,0 over 300.
			setPosition(ObjectRegistry.contextParameters.viewWidthInGame, 0);
			MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
			move.setFinalPosition(0, 0);
			move.setTimeToFinish(300);
			addEffect(move);
			PixelHelper.setPrefBoolean("NotifyPrestige", false);
			Global.charScreen.legacyButton.clearEffects();
		}
		
		// Refreshes the text and the stats on every activation, because the level, the bonus and
		// the auto-tap rate may have changed while the screen was hidden.
		setValues();
		super.activate();
	}
	
	public void doScreenAction(int code) {}
	public void preloadTextures() {}
	
	public void allocate() {
		statsPanel = new PanelUI();
		statsPanel.setColor(227, 0, 0, 0);
		statsPanel.setBorder("panel_top", "panel_mid", "panel_bottom");
		add(statsPanel);
		
		title = new UIObject();
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 90;
		text.color = Color.rgb(63, 63, 63);
		text.setText("LEGACY");
		text.id = text.getText() + "levelScreen";
		// allocateText returns the instance the library keeps, which replaces the local one.
		// Alignment is therefore set on the returned object.
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Align.CENTER;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		statsPanel.add(title);
		
		resetPrompt = new UIObject();
		statsPanel.add(resetPrompt);
		
		goldBonusPrompt = new UIObject();
		PrimativeText goldPromptText = new PrimativeText();
		goldPromptText.tf = Global.font;
		goldPromptText.textSize = FONTSIZE;
		goldPromptText.color = Color.rgb(50, 50, 50);
		goldPromptText.setText("Legacy Gold Drop Bonus");
		goldPromptText.strokeWidth = 2;
		goldPromptText = ObjectRegistry.libraryPrimativeText.allocateText(goldPromptText);
		goldPromptText.alignment = Align.CENTER;
		goldBonusPrompt.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(goldPromptText));
		statsPanel.add(goldBonusPrompt);
		
		goldBonusNumber = new DrawableShortNumber();
		goldBonusNumber.setStyle(Global.dmgNumberTextures);
		goldBonusNumber.showPercent = true;
		// Values of 10000 and above are drawn shortened by DrawableShortNumber.
		goldBonusNumber.shortenAfter = 10000;
		goldBonusLabel = new UIObject();
		goldBonusLabel.setImage(goldBonusNumber);
		goldBonusLabel.imageScale.setBaseValue(0.5f);
		goldBonusLabel.color.setColor(1, 1, 0, 1);
		statsPanel.add(goldBonusLabel);
		
		levelPrompt = new UIObject();
		PrimativeText levelPromptText = new PrimativeText();
		levelPromptText.tf = Global.font;
		levelPromptText.textSize = FONTSIZE;
		levelPromptText.color = Color.rgb(50, 50, 50);
		levelPromptText.setText("Highest Level Reached");
		levelPromptText.strokeWidth = 2;
		levelPromptText = ObjectRegistry.libraryPrimativeText.allocateText(levelPromptText);
		levelPromptText.alignment = Align.CENTER;
		levelPrompt.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(levelPromptText));
		statsPanel.add(levelPrompt);
		
		levelNumber = new DrawableNumber();
		levelNumber.setStyle(Global.dmgNumberTextures);
		levelNumber.setAlignment(DrawableNumber.AlignCenter);
		levelLabel = new UIObject();
		levelLabel.setImage(levelNumber);
		levelLabel.imageScale.setBaseValue(0.5f);
		levelLabel.color.setColor(109f/255f, 198f/255f, 85f/255f, 1);
		statsPanel.add(levelLabel);
		
		
		
		clickerTutorial = new UIObject();
		PrimativeText clickerTutorialText = new PrimativeText();
		clickerTutorialText.tf = Global.font;
		clickerTutorialText.textSize = 72;
		clickerTutorialText.color = Color.rgb(255, 80, 80);
		clickerTutorialText.setText("Legacy to gain auto attack");
		clickerTutorialText = ObjectRegistry.libraryPrimativeText.allocateText(clickerTutorialText);
		clickerTutorialText.alignment = Align.CENTER;
		clickerTutorial.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(clickerTutorialText));
		statsPanel.add(clickerTutorial);
		
		clickerPrompt = new UIObject();
		PrimativeText clickerPromptText = new PrimativeText();
		clickerPromptText.tf = Global.font;
		clickerPromptText.textSize = FONTSIZE;
		clickerPromptText.color = Color.rgb(50, 50, 50);
		clickerPromptText.setText("Auto Attack (ATTK/sec)");
		clickerPromptText.strokeWidth = 2;
		clickerPromptText = ObjectRegistry.libraryPrimativeText.allocateText(clickerPromptText);
		clickerPromptText.alignment = Align.CENTER;
		clickerPrompt.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(clickerPromptText));
		statsPanel.add(clickerPrompt);
		
		clickerNumber = new DrawableNumber();
		clickerNumber.setStyle(Global.dmgNumberTextures);
		clickerNumber.setAlignment(DrawableNumber.AlignCenter);
		clickerLabel = new UIObject();
		clickerLabel.setImage(clickerNumber);
		clickerLabel.imageScale.setBaseValue(0.5f);
		clickerLabel.color.setColor(1, 30f/255f, 30f/255f, 1);
		statsPanel.add(clickerLabel);
		
		clickerBonusNumber = new DrawableNumber();
		clickerBonusNumber.setStyle(Global.dmgNumberTextures);
		clickerBonusNumber.setAlignment(DrawableNumber.AlignCenter);
		clickerBonusLabel = new UIObject();
		clickerBonusLabel.setImage(clickerBonusNumber);
		clickerBonusLabel.imageScale.setBaseValue(0.5f);
		statsPanel.add(clickerBonusLabel);
		
		plus = new UIObject();
		// The plus sign sits between the base and bonus auto-attack numbers. setStats() hides it
		// when there is no bonus.
		plus.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dmgnumberplus"));
		plus.imageScale.setBaseValue(0.5f);
		statsPanel.add(plus);
		
		
		resetLabel = new UIObject();
		PrimativeText resetLabelText = new PrimativeText();
		resetLabelText.tf = Global.font;
		resetLabelText.textSize = 65;
		resetLabelText.color = Color.rgb(63, 63, 63);
		resetLabelText.setText("Legacy");
		resetLabelText = ObjectRegistry.libraryPrimativeText.allocateText(resetLabelText);
		resetLabelText.alignment = Align.CENTER;
		resetLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(resetLabelText));
		
		// Confirms through notifyDialog. Only "Yes" runs the prestige sequence; "No" gets the
		// dialog's dismiss callback.
		resetButton = new TouchButton();
		resetButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("map_button_explore"));
		resetButton.imageScale.setBaseValue(Global.pixelScale);
		resetButton.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				
				Global.notifyDialog.alert("Do you want to retire and\npass on your legacy to the\nnext generation?\n\nWarning: you will get to hand\ndown your equipped armor to\nyour next hero, but all other\nprogress including gold, weapon\n and spells will be lost.\n(It's worth it!)", "No", "Yes", Global.notifyDialog.dismissCB, new GenericCallback() {
					
					@Override
					public void doCallback() {
						
						MySound.play(MySound.levelup, 1);
						Global.playMenuScreen.fgLayer.recycleChildren();
						Global.playMenuScreen.fgLayer.recycleChildren();
						// Player.prestige() and the tutorial switch are deferred to the transition
						// screen's callback. The setValues() call below therefore still sees the
						// state from before the prestige.
						Global.transScreen.set(1000,400,400);
						Global.transScreen.setCallback(new GenericCallback() {
							@Override
							public void doCallback() {
								Player.prestige();
								Player.setTutorial(Tutorial.Prestige);										
							}
						});
						Global.transScreen.setText("A New Hero", new PixelColor16(1,1,1,1));
						setValues();
						// Dismisses the confirmation dialog before the transition screen is
						// activated.
						Global.notifyDialog.dismissCB.doCallback();
						Global.transScreen.activate();
					}
				
				});
			}
		});
		resetButton.sound = MySound.click;
		// The label is added after the button, so it is stacked on top of the button image.
		statsPanel.add(resetButton);
		statsPanel.add(resetLabel);
		
		allocated = true;
		// Values are set before reposition(), because showResetButton (from setResetPrompt)
		// decides where resetPrompt goes.
		setValues();
		
		reposition();
	}
	
	private void setValues() {
		// The auto-attack tutorial line is shown only before the first prestige and while the
		// auto-tap rate is still at most the base 3.
		if(Player.prestigeCycle <= 0 && GameInfo.autoTapPerSec <= 3) {
			clickerTutorial.color.setOpacity(1);
		} else {
			clickerTutorial.color.setOpacity(0);
		}
		setResetPrompt();
		setStats();
	}
	
	private void setResetPrompt() {
		if(allocated) {
			// Builds a new text image on every call, because the message embeds the current bonus
			// or the required level.
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 73;
			text.lineSpacing = 1;
			text.color = Color.rgb(63, 63, 63);
			if(Player.level >= Player.nextPrestigeLevel) {
				// The bonus fraction is shown as a rounded percentage. For example 0.5 becomes 50
				// and prints as "50%"; 25000 would print as "25K%".
				text.setText("Retire from your journey\nand pass on your legacy.\nGain " + formatNumber(Math.round(100 * Player.getPrestigeGoldBonus())) + "% in gold drop\nbonus for your next hero.");
				resetButton.color.setOpacity(1);
				resetLabel.color.setOpacity(1);
				showResetButton = true;
			} else {
				text.setText("You must reach level " + Player.nextPrestigeLevel + "\nbefore you can retire\n and pass on your legacy.");
				// Opacity 0 hides the button and its label. showResetButton then moves
				// resetPrompt higher in reposition().
				resetButton.color.setOpacity(0);
				resetLabel.color.setOpacity(0);
				showResetButton = false;
			}
			
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			text.alignment = Align.CENTER;
			resetPrompt.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			// The prompt height changed, so the layout is recomputed.
			reposition();
		}
	}
	
	private void setStats() {
		if(allocated) {
			// The bonus fraction is scaled to a whole percent, so 1.25 becomes 125. The pooled
			// temp is freed right after setNumber.
			MyLong temp = MyLong.getTemp().set(Math.round(Player.legacyGoldBonus * 100));
			goldBonusNumber.setNumber(temp);
			temp.free();
			levelNumber.setNumber(Player.highestLevel);
			// Three taps per second are counted as the base rate; anything above is bonus. For
			// example autoTapPerSec 5 gives base 3 and bonus 2, shown as "3 + 2".
			int bonusClick = GameInfo.autoTapPerSec - 3;
			int baseClick;
			// A base of 0 is shown only when there is no bonus and no prestige yet. After the
			// first prestige, the base reads 3 even when the bonus is 0 or negative.
			if(bonusClick <= 0 && Player.prestigeCycle <= 0) {
				baseClick = 0;
			} else {
				baseClick = 3;
			}
			clickerNumber.setNumber(baseClick);
			clickerBonusNumber.setNumber(bonusClick);
			if(bonusClick > 0) {
				plus.color.setOpacity(1);
				clickerBonusLabel.color.setOpacity(1);
				// When there is a bonus, the two numbers are spread 1.9 half-widths either side of
				// the plus sign at the centre.
				clickerLabel.setPosition(-clickerLabel.getScaledHalfWidth() * 1.9f, clickerLabel.position.Y);
				clickerBonusLabel.setPosition(clickerLabel.getScaledHalfWidth() * 1.9f, clickerLabel.position.Y);
			} else {
				plus.color.setOpacity(0);
				clickerBonusLabel.color.setOpacity(0);
				clickerLabel.setPosition(0, clickerLabel.position.Y);
			}
		}
	}
	
	public void reposition() {
		if(allocated) {
			super.reposition();
			// top and h are read before setSize below, so they come from the panel's size as it
			// stood on entry.
			top = statsPanel.getScaledHalfHeight();
			h = statsPanel.getScaledHeight();
			// The panel is divided vertically into 34 equal units. Each row below sits a fixed
			// number of units under the top.
			float pageSegments = 34;
			// Available height is the view height less 9/16 of the gold panel's height.
			float space = ObjectRegistry.contextParameters.viewHeightInGame - (Global.shopUI.goldPanel.getScaledHeight() * 9f/16f);
			statsPanel.setSize(ObjectRegistry.contextParameters.viewWidthInGame*(58/64f), space);
			// Places the panel so its upper edge lies that 9/16 gold-panel offset below
			// halfViewHeightInGame.
			statsPanel.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame) - (Global.shopUI.goldPanel.getScaledHeight() * 9f/16f) - statsPanel.getScaledHalfHeight());
			title.setPosition(0, top - title.getScaledHalfHeight() - 20);
			
			if(showResetButton) {
				resetPrompt.setPosition(0, top - h*10/pageSegments);
				goldBonusPrompt.setPosition(0, top - h*13/pageSegments);
			} else {
				resetPrompt.setPosition(0, top - h*7/pageSegments);
				goldBonusPrompt.setPosition(0, top - h*13/pageSegments);
			}
			// Each number sits just under its caption: 0.6 of the caption's half-height below the
			// caption's centre, plus its own half-height.
			goldBonusLabel.setPosition(5, goldBonusPrompt.position.Y - (goldBonusPrompt.getScaledHalfHeight() * 0.6f) - goldBonusLabel.getScaledHalfHeight());
			
			levelPrompt.setPosition(0, top - h*18/pageSegments);
			levelLabel.setPosition(0, levelPrompt.position.Y - (levelPrompt.getScaledHalfHeight() * 0.6f) - levelLabel.getScaledHalfHeight());
			
			clickerPrompt.setPosition(0, top - h*23/pageSegments);
			// Equivalent to bonusClick > 0 in setStats(), so the split or centred placement
			// matches the visibility set there.
			if(GameInfo.autoTapPerSec > 3) {
				clickerLabel.setPosition(-clickerLabel.getScaledHalfWidth() * 1.9f, clickerPrompt.position.Y - (clickerPrompt.getScaledHalfHeight() * 0.6f) - clickerLabel.getScaledHalfHeight());
			} else {
				clickerLabel.setPosition(0, clickerPrompt.position.Y - (clickerPrompt.getScaledHalfHeight() * 0.6f) - clickerLabel.getScaledHalfHeight());
			}
			
			plus.setPosition(3, clickerLabel.position.Y);
			
			clickerBonusLabel.setPosition(clickerLabel.getScaledHalfWidth() * 1.9f, clickerLabel.position.Y);
			
			clickerTutorial.setPosition(0, top - h*27/pageSegments);
			
			resetButton.imageScale.setBaseValue(Global.pixelScale);
			resetButton.setPosition(0, top - h*30/pageSegments);
			// The label is nudged a quarter of its half-height below the button's centre.
			resetLabel.setPosition(resetButton.position.X, resetButton.position.Y - 0.25f*resetLabel.getScaledHalfHeight());
			
		}
		
	}
	
	public void update() {
		super.update();
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		// Process the entire list
		while (walker != null) {
			LinkedListNode toRemove = walker;
			walker = walker.Next;
			if(toRemove.object instanceof InputEventPointer) {
				InputEventPointer pointer = (InputEventPointer) toRemove.object;
				
				// Any touch ends the idle state. PixelAds.onResume() is posted to the UI thread,
				// and the idle timer restarts.
				if(Global.isIdle) {
					Global.isIdle = false;
					ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
					    public void run() {
					    	PixelAds.onResume();
					    }
					});
				}
				Global.idleTimer.reset();
				if(pointer.state.equals(InputState.DownEvent)) {
					// A swipe counts only if its down event arrived here. Up clears the flag, so a
					// drag begun elsewhere cannot trigger back.
					checkSwipe = true;
				} else if(pointer.state.equals(InputState.MoveEvent)) {
					// Fires when origin.X is more than 80 below down.X. Further move events may
					// call doBackButton again, which its effect-count guard absorbs.
					if(pointer.origin.X - pointer.down.X < -80 && checkSwipe) {
						doBackButton();
					}
				}else if(pointer.state.equals(InputState.UpEvent)) {
					checkSwipe = false;
				}
				pointer.recycle();
				ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
			}
		}
	}
	
	private boolean checkSwipe;
	public boolean doBackButton() {
		// A slide-out starts only when no effect is running. This ignores repeats during a
		// slide-in or slide-out.
		if(mEffectManager.getCount() == 0) {
			MySound.play(MySound.stone, 1);
			MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
			move.setFinalPosition(ObjectRegistry.contextParameters.viewWidthInGame, 0);
			move.setTimeToFinish(300);
			move.setCallback(new GenericCallback() {
				@Override
				public void doCallback() {
					// Deactivation waits until the slide-out ends, then lets the UI screen check
					// for a pending level-up.
					deactivate();
					Global.uiScreen.checkForLevelup();
				}
			});
			addEffect(move);
		}
		// Mana regenerates and true is returned on every call, even when the slide was skipped.
		Player.regenMana();
		return true;
	}
	
	public void deallocate() {}
	public void reset() {}
	
	private String formatNumber(int number) {
		String ret;

		// Values below 10000, including negatives, print in full. Larger values are scaled to K,
		// M, B, KB, MB or BB with up to two decimals.
		if(number == 0) {
			ret = "0";
		}else if(number < 10000) {
			ret = number + "";
		} else {

			double dv = 0;
			double test = 0;
			long denominator = 1000000000000000000l;
			int count = 7;
			// Divides by 10^18, 10^15, ... until the quotient is nonzero, and counts down the
			// suffix index. For example 25000 first gives a quotient of 25 at 10^3, leaving count
			// 1 and denominator 1.
			while(test == 0) {
				count--;
				test = (number / denominator);
				denominator = denominator / 1000;
			}
			if(denominator != 0) {
				// The remaining denominator keeps three more digits, so dividing by 1000 gives the
				// fraction. For 1234567: 1234567/1000 = 1234, then 1.234, which rounds to 1.23 and
				// prints as "1.23M".
				dv = (double)((int)(number / denominator))/(double)(1000);
			} else {
				dv = number;
			}

			ret = Global.format.format(Math.round(dv*100)/100d);
				
			if(count == 6) {
				ret += "BB" ;
			} else if(count == 5) {
				ret +=  "MB";
			} else if(count == 4) {
				ret +=  "KB";
			} else if(count == 3) {
				ret +=  "B";
			} else if(count == 2) {
				ret +=  "M";
			} else if(count == 1) {
				ret +=  "K";
			}
		}
		
		return ret;
	}
}
