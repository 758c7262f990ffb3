/*
 * Shows the level-up stats panel as a screen that slides in from the right edge and back out,
 * listing mana (INT), strength and dexterity with a bar, a number and a button for each. allocate
 * builds every object and wires the three buttons, then calls setValues and reposition; activate
 * refreshes the texts, re-enables the buttons and starts the slide. Each button press spends a
 * level point, raises one stat, refreshes this screen and the character screen, and greys out the
 * buttons when no points remain. A leftward swipe or the back button slides the screen out, and
 * deactivate then checks for further level-ups.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint.Align;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.game.Player.Tutorial;
import com.wellelia.objects.StatsBar;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.Input.InputEventPointer.InputState;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class LevelUpScreen extends Screen {

	private UIObject bg;
	private UIObject level;
	
	private TouchButton manaButton;	
	private TouchButton strButton;	
	private TouchButton dexButton;
	
	/**
	 * Set only at the end of allocate; setStatsPoint and reposition skip their work until it is
	 * true, because before then the objects they touch do not exist.
	 */
	private boolean allocated;
	
	/**
	 * Layout values recomputed by reposition from the view size; left and top are the view's left
	 * and top edges in game units, with the origin at the centre.
	 */
	private float margin;
	private float h;
	private float w;
	private float left;
	private float top;
	
	private static final float FONTSIZE = 75f;
	/**
	 * True between a pointer down and up event; only then can a move event count as a swipe.
	 */
	private boolean checkSwipe;
	
	private UIObject topPanel;
	private UIObject bottomPanel;
	private UIObject statsPoint;
	private UIObject strength;
	private UIObject mana;
	private UIObject dex;
	private UIObject intDes;
	private UIObject strDes;
	private UIObject dexDes;
	private StatsBar manaBar;
	private StatsBar strBar;
	private StatsBar dexBar;
	
	private DrawableNumber strNum;
	private UIObject strNumLabel;
	private DrawableNumber dexNum;
	private UIObject dexNumLabel;
	private DrawableNumber manaNum;
	private UIObject manaNumLabel;

	public LevelUpScreen() {
		super();
		
		setBlocking(true);
	}

	@Override
	public void activate() {
		// Clearing effects first drops any slide still running, such as a half-finished slide-out
		// from doBackButton, so it cannot fight the new slide-in.
		clearEffects();
		ObjectRegistry.inputSystem.clearEvents();
		// The slide-in runs only when the screen was not already active; super.activate is called
		// last, so this check still sees the previous state.
		if(!isActive())
		{
			MySound.play(MySound.book, 1);
			
			// Starting at x = viewWidthInGame places the screen one full view width to the right,
			// and the move brings it back to x = 0 over 300 time units.
			setPosition(ObjectRegistry.contextParameters.viewWidthInGame, 0);
			
			MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
			move.setFinalPosition(0, 0);
			move.setTimeToFinish(300);
			addEffect(move);
		}
		setValues();
		
		// Buttons are re-enabled on every activation, whatever the current point count.
		enableButtons();
		
		super.activate();
	}

	@Override
	public void deactivate() {
	
		super.deactivate();
		
		//check for any more levelups now
		Global.uiScreen.checkForLevelup();
		
	}
	
	@Override
	public void doScreenAction(int aAction) {

	}

	@Override
	public void preloadTextures() {

	}

	@Override
	public void allocate() {
		
		// The scroll background and its top and bottom pieces are added first so the texts, bars
		// and buttons added later sit above them in the child list.
		bg = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage("bg_scroll");
		bg.setImage(image);
		add(bg);

		topPanel = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage("bg_scroll_top");
		topPanel.setImage(image);
		add(topPanel);

		bottomPanel = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage("bg_scroll_bottom");
		bottomPanel.setImage(image);
		add(bottomPanel);
		
		level = new UIObject();
		add(level);	
		
		statsPoint = new UIObject();
		add(statsPoint);
		
		mana = new UIObject();
		add(mana);
		
		strength = new UIObject();
		add(strength);
		
		dex = new UIObject();
		add(dex);
		
		intDes = new UIObject();
		add(intDes);	
		
		strDes = new UIObject();
		add(strDes);
		
		dexDes = new UIObject();
		add(dexDes);
		
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = FONTSIZE;
		text.color = Color.rgb(63, 63, 63);
		text.setText("Magic multiplier, MANA");
		text.id = text.getText() + "levelScreen";
		// allocateText returns the text object to use, so the result replaces the local text and
		// the left alignment is set on that returned instance; the other text blocks in this class
		// follow the same pattern.
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Align.LEFT;
		intDes.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		
		text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = FONTSIZE;
		text.color = Color.rgb(63, 63, 63);
		text.setText("Attack multiplier, HP");
		text.id = text.getText() + "levelScreen";
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Align.LEFT;
		strDes.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		
		text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = FONTSIZE;
		text.color = Color.rgb(63, 63, 63);
		text.setText("Hit and critical chance");
		text.id = text.getText() + "levelScreen";
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Align.LEFT;
		dexDes.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		
		manaBar = new StatsBar();
		manaBar.setBarColor(109, 198, 85, 255);
		add(manaBar);
		
		strBar = new StatsBar();
		strBar.setBarColor(109, 198, 85, 255);
		add(strBar);
		
		dexBar = new StatsBar();
		dexBar.setBarColor(109, 198, 85, 255);
		add(dexBar);
		
		manaNumLabel = new UIObject();
		manaNumLabel.imageScale.setBaseValue(.4f);
		add(manaNumLabel);
		manaNum = new DrawableNumber();
		manaNum.setStyle(Global.dmgNumberTextures);
		manaNum.setAlignment(DrawableNumber.AlignLeft);
		manaNumLabel.setImage(manaNum);
		
		strNumLabel = new UIObject();
		strNumLabel.imageScale.setBaseValue(.4f);
		add(strNumLabel);
		strNum = new DrawableNumber();
		strNum.setStyle(Global.dmgNumberTextures);
		strNum.setAlignment(DrawableNumber.AlignLeft);
		strNumLabel.setImage(strNum);
		
		dexNumLabel = new UIObject();
		dexNumLabel.imageScale.setBaseValue(.4f);
		add(dexNumLabel);
		dexNum = new DrawableNumber();
		dexNum.setStyle(Global.dmgNumberTextures);
		dexNum.setAlignment(DrawableNumber.AlignLeft);
		dexNumLabel.setImage(dexNum);
		

		manaButton = new TouchButton();
		manaButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("levelupbutton"));
		manaButton.imageScale.setBaseValue(Global.pixelScale);
		manaButton.sound = MySound.click;
		manaButton.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				// The point is spent and the stat raised only when decrementLevelPoints returns a
				// non-negative value. The first spend during the LevelUP tutorial stores the
				// LevelUpTutorial preference and clears the tutorial. Both this screen and the
				// character screen are refreshed. When points reach zero or below, all three
				// buttons are disabled. The strength and dexterity callbacks below follow the same
				// steps for their own stat.
				if(Player.decrementLevelPoints() >= 0)
				{
					if(Player.tutorial == Tutorial.LevelUP && !PixelHelper.getPrefBoolean("LevelUpTutorial", false))
					{
						PixelHelper.setPrefBoolean("LevelUpTutorial", true);

						Player.setTutorial(Tutorial.None);
					}
					Player.incrementMana();
					setStats();
					
					Global.charScreen.setStats();

					if(Player.getLevelPoints() <= 0)
					{
						disableButtons();
					}
				}
			}
			
		});
		add(manaButton);

		strButton = new TouchButton();
		strButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("levelupbutton"));
		strButton.imageScale.setBaseValue(Global.pixelScale);
		strButton.sound = MySound.click;
		strButton.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				if(Player.decrementLevelPoints() >= 0)
				{
					if(Player.tutorial == Tutorial.LevelUP && !PixelHelper.getPrefBoolean("LevelUpTutorial", false))
					{
						PixelHelper.setPrefBoolean("LevelUpTutorial", true);

						Player.setTutorial(Tutorial.None);
					}
					Player.incrementStrength();
					setStats();
					
					Global.charScreen.setStats();

					if(Player.getLevelPoints() <= 0)
					{
						disableButtons();
					}
				}
			}
			
		});
		add(strButton);

		dexButton = new TouchButton();
		dexButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("levelupbutton"));
		dexButton.imageScale.setBaseValue(Global.pixelScale);
		dexButton.sound = MySound.click;
		dexButton.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				if(Player.decrementLevelPoints() >= 0)
				{
					if(Player.tutorial == Tutorial.LevelUP && !PixelHelper.getPrefBoolean("LevelUpTutorial", false))
					{
						PixelHelper.setPrefBoolean("LevelUpTutorial", true);
						

						Player.setTutorial(Tutorial.None);
					}
					Player.incrementDex();
					setStats();
					
					Global.charScreen.setStats();

					if(Player.getLevelPoints() <= 0)
					{
						disableButtons();
					}
				}
			}
			
		});
		add(dexButton);
		
		// Must be set before the setValues and reposition calls below, since both depend on the
		// flag.
		allocated = true;
		
		setValues();
		reposition();
	}

	/**
	 * Rebuilds the large centred white "LEVEL n" title from Player.level, then refreshes the stat
	 * texts, bars and points line through setStats.
	 */
	private void setValues()
	{
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = FONTSIZE + 25f;
		text.color = Color.rgb(255, 255, 255);
		text.setText("LEVEL " + Player.level);
		text.id = text.getText() + "levelScreen";
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Align.CENTER;
		level.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));

		setStats();
	}

	/**
	 * Replaces the "Stat Points Remaining" text, then moves only its X so its left edge stays at
	 * margin from the view's left edge, because the text width changes with the number of digits;
	 * Y keeps the value set by reposition.
	 */
	public void setStatsPoint(int points)
	{
		if(allocated)
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = FONTSIZE;
			text.color = Color.rgb(63, 63, 63);
			text.setText("Stat Points Remaining: " + points);
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			text.alignment = Align.LEFT;
			statsPoint.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			
			statsPoint.setPosition(left + statsPoint.getScaledHalfWidth() + margin, statsPoint.position.Y);			
		}
		
	}
	
	/**
	 * Each bar is filled with the stat total divided by 100, so a total of 25 shows a quarter-full
	 * bar. The INT and STR percentages equal the stat totals, e.g. intel 12 plus bonus 3 shows
	 * "+15% MAGIC". The crit rate is scaled by 100 and shown with one decimal, so 0.075 shows
	 * "7.5% CRIT".
	 */
	public void setStats()
	{
		manaNum.setNumber(Player.intel + Player.intelBonus);
		strNum.setNumber(Player.strength + Player.strBonus);
		dexNum.setNumber(Player.dex + Player.dexBonus);
		manaBar.set((Player.intel + Player.intelBonus)/100f);
		strBar.set((Player.strength + Player.strBonus)/100f);
		dexBar.set((Player.dex + Player.dexBonus)/100f);

		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = FONTSIZE;
		text.color = Color.rgb(63, 63, 63);
		text.setText("INT (+" + ((Player.intel + Player.intelBonus) * Math.round(1f)) + "% MAGIC, " + Player.manaCapacity + " MANA)");
		text.id = text.getText() + "levelScreen";
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Align.LEFT;
		mana.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		
		text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = FONTSIZE;
		text.color = Color.rgb(63, 63, 63);
		text.setText("STR (+" + ((Player.strength + Player.strBonus) * Math.round(1f)) + "% ATTK, " + Player.hpCapacity + " HP)");
		text.id = text.getText() + "levelScreen";
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Align.LEFT;
		strength.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		
		text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = FONTSIZE;
		text.color = Color.rgb(63, 63, 63);
		text.setText("DEX (" + String.format("%.1f", (Player.criticalRate * 100))+ "% CRIT, " + (Player.accuracy + Player.accuracyBonus) + " ACC)");
		text.id = text.getText() + "levelScreen";
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Align.LEFT;
		dex.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));

		// Called last so the points line always matches the current level points after every stat
		// change.
		setStatsPoint(Player.getLevelPoints());
	}
	
	@Override
	public void reposition() {
		if(allocated)
		{
			super.reposition();

			// Each scroll piece is scaled to the full view width. The background and top piece
			// have their top edges on the view's top edge, and the bottom piece has its bottom
			// edge on the view's bottom edge.
			bg.imageScale.setBaseValue((float)ObjectRegistry.contextParameters.viewWidthInGame/ (float) bg.getImage().getWidth());
			bg.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - bg.getScaledHalfHeight());

			topPanel.imageScale.setBaseValue((float)ObjectRegistry.contextParameters.viewWidthInGame/ (float) topPanel.getImage().getWidth());
			topPanel.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - topPanel.getScaledHalfHeight());

			bottomPanel.imageScale.setBaseValue((float)ObjectRegistry.contextParameters.viewWidthInGame/ (float) bottomPanel.getImage().getWidth());
			bottomPanel.setPosition(0, -ObjectRegistry.contextParameters.halfViewHeightInGame + bottomPanel.getScaledHalfHeight());
			
			top = ObjectRegistry.contextParameters.halfViewHeightInGame;
			left = -ObjectRegistry.contextParameters.halfViewWidthInGame;
			
			h = ObjectRegistry.contextParameters.viewHeightInGame;
			w = ObjectRegistry.contextParameters.viewWidthInGame;
			margin = 50;

			// Bar width is the view width minus three margins, 10/16 of the button width and 52
			// more units, which leaves room on the right for the button. For example, w 1080 with
			// a 160-wide button gives 1080 - 150 - 100 - 52 = 778.
			manaBar.imageScale.setBaseValueX(w - margin*3 - manaButton.getScaledWidth()*10/16 - 52);
			manaBar.imageScale.setBaseValueY(50);
			strBar.imageScale.setBaseValueX(w - margin*3 - manaButton.getScaledWidth()*10/16 - 52);
			strBar.imageScale.setBaseValueY(50);
			dexBar.imageScale.setBaseValueX(w - margin*3 - manaButton.getScaledWidth()*10/16 - 52);
			dexBar.imageScale.setBaseValueY(50);
			
			// Rows are placed at fixed fractions of the view height below the top: title at 4/32,
			// points at 7/32, then the mana, strength and dex bars at 11/32, 17.5/32 and 24/32.
			// Each stat label sits 54 units above its bar, and each description sits 19 units plus
			// half its height below it.
			level.setPosition(0, top - h*4/32);
			
			statsPoint.setPosition(left + statsPoint.getScaledHalfWidth() + margin, top - h*7/32);
			
			// Adding half the scaled width to left puts each object's left edge exactly margin
			// units from the view's left edge, since positions are centres.
			mana.setPosition(left + mana.getScaledHalfWidth() + margin, top - (h*11)/32 + 54 );
			manaBar.setPosition(left + manaBar.getScaledHalfWidth() + margin, top - (h*11)/32 );
			// The button centre lies one margin to the right of the bar's right edge, plus 10/16
			// of the button's half width.
			manaButton.setPosition(manaBar.position.X + manaBar.getScaledHalfWidth() + margin + manaButton.getScaledHalfWidth()*10/16, manaBar.position.Y);

			// The number label shares the bar's left edge and Y, so it is drawn on top of the bar.
			manaNumLabel.setPosition(left + manaNumLabel.getScaledHalfWidth() + margin, manaBar.position.Y );
			
			
			intDes.setPosition(left + intDes.getScaledHalfWidth() + margin, top - (h*11)/32 - 19 - intDes.getScaledHalfHeight());
			
			strength.setPosition(left + strength.getScaledHalfWidth() + margin, top - h*17.5f/32 + 54);
			strBar.setPosition(left + strBar.getScaledHalfWidth() + margin, top - h*17.5f/32);
			strButton.setPosition(strBar.position.X + strBar.getScaledHalfWidth() + margin + strButton.getScaledHalfWidth()*10/16, strBar.position.Y);

			strNumLabel.setPosition(left + strNumLabel.getScaledHalfWidth() + margin, strBar.position.Y);

			strDes.setPosition(left + strDes.getScaledHalfWidth() + margin, top - (h*17.5f)/32 - 19 - strDes.getScaledHalfHeight());
			
			dex.setPosition(left + dex.getScaledHalfWidth() + margin, top - h*24f/32 + 54);
			dexBar.setPosition(left + dexBar.getScaledHalfWidth() + margin, top - h*24f/32);
			dexButton.setPosition(strBar.position.X + strBar.getScaledHalfWidth() + margin + strButton.getScaledHalfWidth()*10/16, dexBar.position.Y);

			dexNumLabel.setPosition(left + dexNumLabel.getScaledHalfWidth() + margin, dexBar.position.Y);
			
			dexDes.setPosition(left + dexDes.getScaledHalfWidth() + margin, top - (h*24)/32 - 19 - dexDes.getScaledHalfHeight());
			
		}
	}

	@Override
	public void deallocate() {

	}

	@Override
	public void reset() {
	
	}
	
	@Override
	public void update() {
		
		super.update();
		
		{
			// The next node is saved before any removal, so unlinking the current pointer event
			// does not break the walk. Every pointer event is consumed here by being recycled and
			// removed; other event types stay in the list.
			LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
			while(walker != null)
			{
				LinkedListNode toRemove = walker;
				walker = walker.Next;
				if(toRemove.object instanceof InputEventPointer)
				{
					InputEventPointer mEvent = (InputEventPointer) toRemove.object;
					
					// leaving idle state: resume ads on the UI thread
					if(Global.isIdle)
					{
						Global.isIdle = false;
						
						ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								PixelAds.onResume();

							}
						});
					}
					Global.idleTimer.reset();
					
					if(mEvent.state.equals(InputState.DownEvent))
					{
						checkSwipe = true;
					}
					else if(mEvent.state.equals(InputState.MoveEvent))
					{
						// A move counts as a swipe when origin.X minus down.X is below -80 while a
						// press is tracked; e.g. origin 100 and down 200 gives -100. Repeated
						// moves may call doBackButton again, but its effect-count check stops a
						// second slide from starting.
						if(mEvent.origin.X - mEvent.down.X < -80 && checkSwipe)
						{
							doBackButton();
						}
					}
					else if(mEvent.state.equals(InputState.UpEvent))
					{
						checkSwipe = false;
					}

					mEvent.recycle();
					ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
				}
			}
		}
		
	}

	/**
	 * Disabled buttons are drawn at 30% opacity and ignore presses.
	 */
	public void disableButtons()
	{
		manaButton.color.setOpacity(.3f);
		strButton.color.setOpacity(.3f);
		dexButton.color.setOpacity(.3f);
		
		manaButton.isPressable = false;
		strButton.isPressable = false;
		dexButton.isPressable = false;
	}

	public void enableButtons()
	{
		manaButton.color.setOpacity(1);
		strButton.color.setOpacity(1);
		dexButton.color.setOpacity(1);
		
		manaButton.isPressable = true;
		strButton.isPressable = true;
		dexButton.isPressable = true;
	}

	@Override
	public boolean doBackButton() {
		// The slide-out starts only when no effect is running, so a slide already in progress is
		// not doubled. Its callback deactivates the screen once it reaches x = viewWidthInGame.
		// regenMana runs on every call, whether or not a slide started.
		if(mEffectManager.getCount() == 0)
		{
			MySound.play(MySound.book, 1);
			MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
			move.setFinalPosition(ObjectRegistry.contextParameters.viewWidthInGame, 0);
			move.setTimeToFinish(300);;
			move.setCallback(new GenericCallback() {

				@Override
				public void doCallback() {
					deactivate();	
				}
				
			});
			addEffect(move);
		}
		Player.regenMana();

		// Returning true reports the back press as handled.
		return true;
	}

}
