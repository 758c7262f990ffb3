/*
 * Builds and runs the in-game HUD overlay. It holds experience, health and mana bars, a gold
 * readout, a row of map, profile, level-up and spell buttons, full-screen flash overlays, a death
 * countdown and one-card tutorial prompts. allocate must run first: it creates every element,
 * hooks the Player magic callbacks and ends with reposition, which lays everything out from the
 * view size in ObjectRegistry.contextParameters. activate puts the screen on the UI layer, and
 * update then ticks the respawn countdown and particle bursts each frame. Visibility is mostly set
 * through opacity, and several methods write the same elements' opacity, so the last call wins.
 */
package com.wellelia.game.Screens;

import Effect.MagicSpawner;
import Effect.ParticleSpawner;

import android.graphics.Color;
import android.graphics.Paint.Align;

import com.wellelia.game.DrawableLongNumber;
import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.objects.Boss;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.ProgressBar;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.JumpEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class UIScreen extends Screen{
	public UIObject HUD;
	public UIObject flash;
	public UIObject damagedFlash;
	/**
	 * Row container that reposition sizes to the full view and places just above the HP bar. It
	 * holds the map, profile, second level-up and spell buttons. update reads its alpha to decide
	 * whether magic particles should spawn.
	 */
	public UIObject slider;
	public FadeEffect flashFade;
	public FadeEffect damageFade;
	/**
	 * Scratch vector shared by both particle spawners. Each spawn overwrites it from a source
	 * position before offsetting it, so no vector is allocated per particle.
	 */
	private Vector3 pos;
	
	private UIObject tutorialText;
	
	/**
	 * Shares the profile button's X position in reposition and takes its place in the row while
	 * level points remain below the highest reached level.
	 */
	public TouchButton levelupButton2;
	/**
	 * Larger bouncing button placed at the row's Y. showLevelUp shows it alone, with the row
	 * hidden, when the current level is at or above the highest level reached.
	 */
	public TouchButton levelupButton;
	private TouchButton magicButton;
	
	public UIObject worthLabel;
	private UIObject worthPanel;

	private ProgressBar progressLevel;
	private ProgressBar progressHP;
	private ProgressBar progressMana;
	
	/**
	 * Starts already ended (setEnd in allocate), so heal particles appear only after other code
	 * restarts this public timer. While it runs, update spawns heal bursts.
	 */
	public Timer enemyHealTimer;
	/**
	 * Paces heal bursts while enemyHealTimer runs: three particles each time it expires, then it
	 * is reset.
	 */
	private Timer healEffectTimer;
	public UIObject statusIcon;
	private UIObject blackscreen;
	
	private UIObject respawnText;
	private UIObject retreatText;
	private UIObject respawnUI;
	private DrawableNumber respawnNumber;
	/**
	 * Last whole-second value written to respawnNumber, kept so the number is rebuilt only when
	 * the displayed second changes.
	 */
	private int prevUITime;

	private DrawableLongNumber worth;
	private DrawableImage plus;
	
	public TouchButton mapButton;
	public TouchButton profileButton;
	
	@Override
	public void preloadTextures() {
		
	}
	
	@Override
	public void reset() {
		
	}
	
	/**
	 * Guarded by isActive, so repeated calls do not add the screen to the UI layer twice or rerun
	 * the refresh steps. Level-up state is checked before showTutorial because showLevelUp may
	 * switch the tutorial to LevelUP, which showTutorial then displays.
	 */
	public void activate()
	{
		if (!isActive())
		{
			ObjectRegistry.screenManager.addToUILayer(this);
			checkForLevelup();
			showTutorial();
			Global.checkForUINotification();
		}
	}
	
	/**
	 * Only removes the screen when it is on the layer; element opacities are left as they were, so
	 * the next activate starts from that state.
	 */
	public void deactivate()
	{
		if (isActive())
		{
			ObjectRegistry.screenManager.removeFromUILayer(this);
		}
	}


	/**
	 * Any positive count of unspent level points shows a level-up button; zero or a negative count
	 * restores the normal button row.
	 */
	public void checkForLevelup()
	{
		if (Player.getLevelPoints() > 0)
		{
			showLevelUp();
		}
		else
		{
			hideLevelUp();
		}
	}
	
	/**
	 * Runs every frame. While the player is dead it drives the respawn countdown and death
	 * overlay; while alive it drives enemy heal particles. Magic particles are checked in both
	 * cases.
	 */
	@Override
	public void update() {
		super.update();
		
		if (!Player.isAlive)
		{
			// Remaining time converted to whole seconds by integer division, e.g. target 10000 and
			// elapsed 3500 give 6500 / 1000 = 6. The value stays 6 until elapsed passes 4000.
			int temp = (int) ((Global.playMenuScreen.disabledTimer.getTargetTime() - Global.playMenuScreen.disabledTimer.getElapsed()) / 1000L);
			if (prevUITime != temp)
			{
				prevUITime = temp;
				respawnNumber.setNumber(prevUITime);
			}
			// isDisableUI makes showDisableUI run once per death, which matters because it also
			// increments Player.deathCount. hideDisableUI clears the flag.
			if (!isDisableUI)
			{
				showDisableUI();
			}
		}
		else
		{
			// The enemy heal timer only advances while the player is alive, so a death pauses any
			// heal effect in progress.
			enemyHealTimer.update();
			if (!enemyHealTimer.isTimeUp())
			{
				healEffectTimer.update();
				if (healEffectTimer.isTimeUp())
				{
					healEffectTimer.reset();
					spawnHealParticle();
					spawnHealParticle();
					spawnHealParticle();
				}
			}
		}
		// Bursts need magic to be active and the button row to be visible (alpha above zero), so
		// hiding the row for a tutorial or level-up also stops magic particles.
		if (Player.isMagicActive && slider.color.color[3] > 0f)
		{
			magicUITimer.update();
			if (magicUITimer.isTimeUp())
			{
				// After each burst the timer is reset and given a new random interval between 100
				// and 250, so bursts do not fall on a fixed beat.
				magicUITimer.reset();
				magicUITimer.set(Utility.getRandomInt(100, 250));
				spawnMagicParticle();
				spawnMagicParticle();
				spawnMagicParticle();
			}
		}
		
		
	}
	
	/**
	 * Created with an interval of 100 in allocate; later intervals come from the random draw in
	 * update.
	 */
	private Timer magicUITimer;
	/**
	 * Spawns one stream particle into this screen from the slider's position. The horizontal
	 * spread is taken from the spell button's half height: a half height of 40 gives xDelta 26, so
	 * X lands in -26..26 around the slider.
	 */
	private void spawnMagicParticle()
	{
		float xDelta = magicButton.getScaledHalfHeight() * 0.65F;
		pos.setVector(slider.position);
		int maxLife = 250;
		int color = Color.RED;
		// Two independent random draws pick the color. A first draw of 0 gives white; otherwise a
		// second draw of 1 gives the fixed ARGB color; anything else keeps red.
		if (Utility.getRandomInt(0, 3) == 0)
		{
			color = Color.WHITE;
		}
		else if (Utility.getRandomInt(0, 3) == 1)
		{
			color = Color.argb(255, 234, 157, 58);
		}
		pos.X += Utility.getRandomFloat(-xDelta, xDelta);
		ParticleSpawner.spawnStream(this, pos, 1.5707964f, maxLife, color);
	}
	
	/**
	 * Does nothing when there is no current hit object. Otherwise it spawns a translucent green
	 * plus-sign particle into the play screen's monster layer at the object's lower edge, with a
	 * random alpha from 50 to 200.
	 */
	private void spawnHealParticle()
	{
		if (GameInfo.hitObject != null)
		{
			// X spread covers the middle half of the object's width. For a scaled half width of
			// 60, xDelta is 30, so particles start within 30 units of centre. Y is lowered by the
			// full half height, which puts them at the lower edge given that positive Y is up in
			// this layout.
			float xDelta = GameInfo.hitObject.getScaledHalfWidth() * 0.5F;
			float yDelta = GameInfo.hitObject.getScaledHalfHeight();
			pos.setVector(GameInfo.hitObject.position);
			int maxLife = 1500;
			int color = Color.argb(Utility.getRandomInt(50, 200), 50, 255, 50);
			pos.X += Utility.getRandomFloat(-xDelta, xDelta);
			pos.Y -= yDelta;
			ParticleSpawner.spawnStream(Global.playMenuScreen.monsterLayer, pos, 1.5707964f, maxLife, color, Global.pixelScale, plus);
		}
	}

	
	/**
	 * Creates every element once, in dependency order. Timers and the scratch vector come first,
	 * then the overlays, buttons, text images, numbers and bars. Children are attached to this
	 * screen and to HUD, the magic callbacks are installed, and reposition runs last, when every
	 * element it touches exists.
	 */
	@Override
	public void allocate() {
		pos = new Vector3();
		HUD = new UIObject();
		magicUITimer = new Timer (100);
		slider = new UIObject();
		enemyHealTimer = new Timer(2000L);
		healEffectTimer = new Timer(200L);
		// Putting the heal timer at its end keeps update from spawning heal particles until
		// something restarts it.
		enemyHealTimer.setEnd();
		//flash
		flash = new UIObject();
		flash.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		// flash is a white full-screen image at zero opacity; flashScreen raises its opacity
		// briefly and lets flashFade bring it back to zero.
		flash.color.setOpacity(0.f);
		add(flash);
		
		damagedFlash = new UIObject();
		damagedFlash.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		// damagedFlash is the same image tinted red with zero alpha, used by showPlayerDamaged.
		damagedFlash.color.setColor(1.F, 0.F, 0.F, 0.F);
		add(damagedFlash);

		blackscreen = new UIObject();
		blackscreen.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		// blackscreen starts fully transparent; tutorials and the death overlay raise it to dim
		// the play field.
		blackscreen.color.setColor(Color.BLACK);
		blackscreen.color.setOpacity(0f);
		
		// Both fade effects are kept as fields and reset on each use rather than taken from the
		// pool; flashScreen and showPlayerDamaged overwrite these timings on every call.
		flashFade = new FadeEffect();
		flashFade.setEndOpacity(0.f);
		flashFade.removeOnDeactivate = false;
		flashFade.setWaitTime(0L);
		flashFade.setTimeToFinish(100L);

		damageFade = new FadeEffect();
		damageFade.setEndOpacity(0.f);
		damageFade.removeOnDeactivate = false;
		damageFade.setWaitTime(0L);
		damageFade.setTimeToFinish(100L);

		mapButton = new TouchButton();
		mapButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_map"));
		mapButton.imageScale.setBaseValue(1.2f);
		mapButton.setCallback(new GenericCallback() {
			
			@Override
			public void doCallback() {
				Global.mapScreen.activate();
			}
		});
		profileButton = new TouchButton();
		profileButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_profile"));
		profileButton.imageScale.setBaseValue(1.2f);
		profileButton.setCallback(new GenericCallback() {
			
			// Opens the level-up screen while unspent points remain, otherwise the character
			// screen; levelupButton2 uses the same rule.
			@Override
			public void doCallback() {
				if (Player.getLevelPoints() > 0)
				{
					Global.levelUpScreen.activate();
				}
				else
				{
					Global.charScreen.activate();
				}
			}
		});
		levelupButton2 = new TouchButton();
		levelupButton2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_lvlup"));
		levelupButton2.imageScale.setBaseValue(1.2f);
		levelupButton2.setCallback(new GenericCallback() {
			
			@Override
			public void doCallback() {
				if (Player.getLevelPoints() > 0)
				{
					Global.levelUpScreen.activate();
				}
				else
				{
					Global.charScreen.activate();
				}
			}
		});
		levelupButton = new TouchButton();
		levelupButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("levelup"));
		levelupButton.imageScale.setBaseValue(Global.pixelScale);
		levelupButton.setCallback(new GenericCallback() {
			
			@Override
			public void doCallback() {
				Global.levelUpScreen.activate();
			}
		});

		// The big level-up button bounces by half its scaled half height. The jump offset is
		// computed from the button's current scale, so it is set after
		// setBaseValue(Global.pixelScale).
		JumpEffect jump = new JumpEffect();
		jump.setJumpCount(-1);
		jump.setJumpBy(0, levelupButton.getScaledHalfHeight() * 0.5F);
		jump.setTimeToFinish(500L);
		levelupButton.addEffect(jump);
		
		slider.add(mapButton);
		slider.add(profileButton);
		slider.add(levelupButton2);
		slider.setPosition(0F, 0f);
		
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 130F;
		text.color = Color.rgb(255, 255, 255);
		text.alignment = Align.CENTER;
		text.setText("Wait to revive");
		// allocateText returns the library's text object, which replaces the local one before it
		// is turned into an image; showTutorial builds its cards the same way.
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		respawnText = new UIObject();
		respawnText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		respawnText.color.setOpacity(0F);
		
		text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 90F;
		text.color = Color.rgb(255, 255, 255);
		text.alignment = Align.CENTER;
		text.setText("If a Boss is too\ndifficult. Head back to\nthe previous area to\nlevel up and upgrade\nyour weapons and spells.");
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		retreatText = new UIObject();
		retreatText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		retreatText.color.setOpacity(0F);
		
		respawnNumber = new DrawableNumber();
		respawnNumber.setStyle(Global.dmgNumberTextures);
		respawnNumber.setAlignment(DrawableNumber.AlignLeft);
		// The initial number is only a placeholder; showDisableUI and update overwrite it with the
		// countdown seconds before respawnUI is made visible.
		respawnNumber.setNumber(Player.level);
		
		respawnUI = new UIObject();
		respawnUI.setImage(respawnNumber);
		respawnUI.color.setOpacity(0F);
		
		worth = new DrawableLongNumber();
		worth.setStyle(Global.mWhiteNumberTextures);
		worth.showDollar = true;
		worthLabel = new UIObject();
		worthLabel.setImage(worth);
		// Sets the player's gold through Global, which the readout's value comes from.
		Global.setGold(Player.gold);
		worthPanel = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		worthPanel.setImage(image);
		worthPanel.color.setColor(0.f,0.f,0.f,0.42f);
		//========= Exp Progress bar
		progressLevel = new ProgressBar();
		progressLevel.buffer = 0.04f;
		progressLevel.setBarColor(0, 255, 0, 255);
		// Experience fraction from the MyLong division, e.g. 250 of 1000 gives 0.25 of the bar.
		progressLevel.set((float) Player.exp.div(Player.expGoal));
		progressLevel.setFrameImg("bar");
		//==== HP progress bar
		progressHP = new ProgressBar();
		progressHP.buffer = 0.04f;
		progressHP.setBarColor(255, 0, 0, 255);
		progressHP.setFrameImg("bar");
		
		statusIcon = new UIObject();
		statusIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("skull"));
		statusIcon.color.setOpacity(0f);
		
		//========= Mana progress bar
		progressMana = new ProgressBar();
		progressMana.setBarColor(0, 0, 255, 255);
		progressMana.buffer = 0.04f;
		// Mana fraction is a plain division, so a manaCapacity of zero would feed the bar an
		// undefined value.
		progressMana.set(Player.manaLeft / Player.manaCapacity);	
		
		//tutorial text
		tutorialText = new UIObject();

		//pack them in
		add(progressMana);
		add(progressHP);
		add(worthPanel);
		add(progressLevel);
		add(worthLabel);
		add(blackscreen);
		// statusIcon, slider and levelupButton all live under HUD, so the tutorial code can set
		// HUD's opacity as one switch for them.
		HUD.add(statusIcon);
		add(HUD);
		HUD.add(slider);
		add(respawnText);
		add(retreatText);
		add(respawnUI);
		add(tutorialText);
		
		magicButton = new TouchButton();
		magicButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_spell"));
		magicButton.sound = MySound.book;
		magicButton.imageScale.setBaseValue(1.5F);
		magicButton.setCallback(new GenericCallback() {
			
			@Override
			public void doCallback() {
				// The spell toggle ignores taps while the player is dead or holding less than one
				// mana; otherwise it flips the current magic state.
				if (Player.manaLeft >= 1 && Player.isAlive)
				{
					Player.setMagic(!Player.isMagicActive);						
				}
			}
		});
		// These are static hooks on Player, so whichever UIScreen ran allocate last receives magic
		// start and stop events. Start adds a pooled, repeating jump to the spell button, swaps in
		// the active icon and starts MagicSpawner.
		Player.onMagicStart = new GenericCallback() {
			
			@Override
			public void doCallback() {
				JumpEffect jump = ObjectRegistry.superPool.get(JumpEffect.class);
				jump.setJumpCount(-1);
				jump.setJumpBy(0, magicButton.getScaledHalfHeight() * 0.5F);
				jump.setTimeToFinish(500L);
				magicButton.addEffect(jump);
				magicButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_spell2"));
				MagicSpawner.initMagic();
			}
		};
		Player.onMagicStop = new GenericCallback() {
			
			@Override
			public void doCallback() {
				// Clearing all effects also removes the jump added on start before the idle icon
				// is restored.
				magicButton.clearEffects();
				magicButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_spell"));
			}
		};
		slider.add(magicButton);
		HUD.add(levelupButton);

		// Writes alpha directly into colour index 3, the same component showTutorial reads from
		// levelupButton. Both level-up buttons start hidden until checkForLevelup decides.
		mapButton.color.color[3] = 1F;
		profileButton.color.color[3] = 1F;
		levelupButton2.color.color[3] = 0F;
		levelupButton.color.color[3] = 0F;
		magicButton.color.color[3] = 1F;
		worthPanel.color.setOpacity(0F);
		// Plus-sign image reused as the heal particle sprite by spawnHealParticle.
		plus = ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("plus");
		reposition();
		Global.checkForUINotification();
	}
	
	/**
	 * Shows the card for the current Player.tutorial state and sets which HUD parts are visible.
	 * Each branch builds a fresh text image, places tutorialText, and sets opacities. Elements a
	 * branch does not mention keep whatever opacity they had, so the outcome depends on the
	 * previous state. With no matching state nothing changes.
	 */
	public void showTutorial()
	{
		int color = Color.rgb(15, 15, 15);
		if (Player.tutorial == Player.Tutorial.Story)
		{
		
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = Color.rgb(255, 255, 255);
			text.alignment = Align.CENTER;
			text.setText("Ahead lies far off lands\nthat generations have\njourneyed. But you're\ndestined to go further.\nYou will face great\nadversities, but fortune\nand glory also lies ahead.");
	
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			// Cards sit at three quarters of the half view height, lowered by part of their own
			// half height. With a half view height of 800 and a text half height of 100, Y = 600 -
			// 85 = 515.
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F);
			tutorialText.color.setOpacity(1F);
			
			blackscreen.color.setOpacity(0.6f);
			progressHP.color.setOpacity(0F);
			progressMana.color.setOpacity(0F);
			progressLevel.color.setOpacity(0F);
			magicButton.color.setOpacity(0F);
			profileButton.color.setOpacity(0F);
			mapButton.color.setOpacity(0F);
			HUD.color.setOpacity(0F);
			worthLabel.color.setOpacity(0F);

		}
		else if (Player.tutorial == Player.Tutorial.Tap)
		{
			

			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = color;
			text.alignment = Align.CENTER;
			text.setText("Tap anywhere to attack!");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F);
			tutorialText.color.setOpacity(1F);
	
			// Tap and Done use the shared dark text colour, unlike the tinted or white colours of
			// the other cards.
			blackscreen.color.setOpacity(0f);
			progressHP.color.setOpacity(0f);
			progressMana.color.setOpacity(0f);
			progressLevel.color.setOpacity(0F);
			magicButton.color.setOpacity(0F);
			profileButton.color.setOpacity(0F);
			mapButton.color.setOpacity(0F);
			HUD.color.setOpacity(0F);
			worthLabel.color.setOpacity(0F);

		}
		else if (Player.tutorial == Player.Tutorial.EXP)
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = Color.rgb(5, 75, 5);
			text.alignment = Align.CENTER;
			text.setText("Great!!\nThe green bar on top\ntracks your experience.");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.5F);
			tutorialText.color.setOpacity(1F);
	
			blackscreen.color.setOpacity(0F);
			progressHP.color.setOpacity(0F);
			progressMana.color.setOpacity(0F);
			progressLevel.color.setOpacity(1F);
			HUD.color.setOpacity(0F);
			magicButton.color.setOpacity(0F);
			profileButton.color.setOpacity(0F);
			mapButton.color.setOpacity(0F);
			worthLabel.color.setOpacity(0F);

		}
		else if (Player.tutorial == Player.Tutorial.Magic)
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = Color.rgb(5, 5, 80);
			text.alignment = Align.CENTER;
			text.setText("You can do more damage.\nTap the book below to\ntoggle Magic attack.");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.5F);
			tutorialText.color.setOpacity(1F);
			
			blackscreen.color.setOpacity(0F);
			progressHP.color.setOpacity(0F);
			progressMana.color.setOpacity(1f);
			progressLevel.color.setOpacity(1F);
			HUD.color.setOpacity(1F);
			magicButton.color.setOpacity(1F);
			mapButton.color.setOpacity(0F);
			profileButton.color.setOpacity(0F);
			worthLabel.color.setOpacity(0F);
			
		}
		else if (Player.tutorial == Player.Tutorial.HP)
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = Color.rgb(90, 5, 5);
			text.alignment = Align.CENTER;
			text.setText("Awesome! But watch out.\nEnemies will attack\nback. The red bar\nbelow is your health.");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.5F);
			tutorialText.color.setOpacity(1F);
			
			// From this stage on, a card switches magic off so the spell button and magic
			// particles are idle while the card is shown.
			Player.setMagic(false);
			blackscreen.color.setOpacity(0F);
			progressHP.color.setOpacity(1f);
			progressMana.color.setOpacity(1f);
			progressLevel.color.setOpacity(1f);
			HUD.color.setOpacity(1f);
			magicButton.color.setOpacity(1F);
			mapButton.color.setOpacity(0F);
			profileButton.color.setOpacity(0F);
			worthLabel.color.setOpacity(0F);
			
		}
		else if (Player.tutorial == Player.Tutorial.Done)
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = color;
			text.alignment = Align.CENTER;
			text.setText("Collect gold. Explore\nnew areas and upgrade\nweapons and magic.");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F);
			tutorialText.color.setOpacity(1F);
			
			Player.setMagic(false);
			blackscreen.color.setOpacity(0F);
			progressHP.color.setOpacity(1f);
			progressMana.color.setOpacity(1f);
			progressLevel.color.setOpacity(1f);
			magicButton.color.setOpacity(1F);
			mapButton.color.setOpacity(1F);
			profileButton.color.setOpacity(1F);
			worthLabel.color.setOpacity(1F);
			HUD.color.setOpacity(1F);
		}
		else if (Player.tutorial == Player.Tutorial.None)
		{

			// The null check lets this branch run before allocate without touching unbuilt
			// elements. It clears the card and restores the whole HUD.
			if (blackscreen != null)
			{
				blackscreen.color.setOpacity(0f);
				tutorialText.color.setOpacity(0F);
				progressHP.color.setOpacity(1f);
				progressMana.color.setOpacity(1f);
				progressLevel.color.setOpacity(1f);
				magicButton.color.setOpacity(1F);
				mapButton.color.setOpacity(1F);
				profileButton.color.setOpacity(1F);
				worthLabel.color.setOpacity(1F);
				HUD.color.setOpacity(1f);
				// The row is restored only while the big level-up button is hidden, so the two
				// never show together after a tutorial ends.
				if (levelupButton.color.color[3] == 0)
				{
					slider.color.setOpacity(1f);
				}
			}

		}
		else if (Player.tutorial == Player.Tutorial.WeaponUpgrade)
		{
			// If a buyable weapon exists but its price is above current gold, the tutorial is
			// dropped to None without drawing a card. A null weapon still shows the card.
			if (GameInfo.currentBuyableWeapon != null && !GameInfo.currentBuyableWeapon.price.lessThanEqual(Player.gold))
			{
				Player.setTutorial(Player.Tutorial.None);
			}
			else
			{
				PrimativeText text = new PrimativeText();
				text.tf = Global.font;
				text.textSize = 90F;
				text.color = Color.rgb(255, 255, 255);
				text.alignment = Align.CENTER;
				text.setText("The blinking face below\nindicates you can buy a\nnew weapon. Swipe from\nthe right edge or tap on\nit to bring up the\nProfile screen.\n\nThen tap on the Sword\nto browse.");

				text = ObjectRegistry.libraryPrimativeText.allocateText(text);
				tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
				tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F );
				tutorialText.color.setOpacity(1F);
				
				Player.setMagic(false);
				// The spell and map buttons are hidden so the profile button is the only visible
				// route; the Equipment branch does the same.
				mapButton.clearEffects();
				blackscreen.color.setOpacity(0.6f);
				progressHP.color.setOpacity(1f);
				progressMana.color.setOpacity(1f);
				progressLevel.color.setOpacity(1f);
				HUD.color.setOpacity(1f);
				slider.color.setOpacity(1f);
				magicButton.color.setOpacity(0F);
				mapButton.color.setOpacity(0F);
				profileButton.color.setOpacity(1F);
				worthLabel.color.setOpacity(1F);
			}
		}

		else if (Player.tutorial == Player.Tutorial.MapUpgrade)
		{
			// Same rule as the weapon branch, with the map cost compared directly against gold.
			if (GameInfo.currentBuyableMap != null && !GameInfo.currentBuyableMap.lessThanEqual(Player.gold))
			{
				Player.setTutorial(Player.Tutorial.None);
			}
			else
			{
				PrimativeText text = new PrimativeText();
				text.tf = Global.font;
				text.textSize = 90F;
				text.color = Color.rgb(255, 255, 255);
				text.alignment = Align.CENTER;
				text.setText("The blinking map below\nindicates you can\nexplore a new area.\nSwipe from the left\nedge or tap on it to\nbring upthe Map screen.\n\nThen tap an adjacent\narea to buy.");

				text = ObjectRegistry.libraryPrimativeText.allocateText(text);
				tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
				tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F);
				tutorialText.color.setOpacity(1F);
				
				Player.setMagic(false);
				profileButton.clearEffects();
				blackscreen.color.setOpacity(0.6f);
				progressHP.color.setOpacity(1f);
				progressMana.color.setOpacity(1f);
				progressLevel.color.setOpacity(1f);
				HUD.color.setOpacity(1f);
				slider.color.setOpacity(1f);
				magicButton.color.setOpacity(0F);
				mapButton.color.setOpacity(1F);
				profileButton.color.setOpacity(0F);
				worthLabel.color.setOpacity(1F);
			}
		}
		else if (Player.tutorial == Player.Tutorial.LevelUP)
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = Color.rgb(255, 255, 255);
			text.alignment = Align.CENTER;
			text.setText("You've Leveled Up!!\n\nTap the button\nbelow or swipe left to\nbring up the level up\nscreen and distribute\nskill points.");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F);
			tutorialText.color.setOpacity(1F);
			
			Player.setMagic(false);
			profileButton.clearEffects();
			blackscreen.color.setOpacity(0.6f);
			progressHP.color.setOpacity(1f);
			progressMana.color.setOpacity(1f);
			progressLevel.color.setOpacity(1f);
			HUD.color.setOpacity(1f);
			slider.color.setOpacity(0f);
			worthLabel.color.setOpacity(1F);

		}
		else if (Player.tutorial == Player.Tutorial.Boss)
		{
			// Returns before any change unless the play screen's current hit object is a Boss,
			// leaving the previous card and opacities in place; Retreat uses the same check.
			if (Global.playMenuScreen == null || Global.playMenuScreen.hitObject == null || !(Global.playMenuScreen.hitObject instanceof Boss))
			{
				return;
			}
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = Color.rgb(255, 255, 255);
			text.alignment = Align.CENTER;
			text.setText("A Boss will guard new\nareas. Defeat it before\nit defeats you.");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F);
			tutorialText.color.setOpacity(1F);
			
			Player.setMagic(false);
			profileButton.clearEffects();
			slider.color.setOpacity(0f);
			blackscreen.color.setOpacity(0.6f);
			progressHP.color.setOpacity(1f);
			progressMana.color.setOpacity(1f);
			progressLevel.color.setOpacity(1f);
			HUD.color.setOpacity(1f);
			worthLabel.color.setOpacity(1F);

		}
		else if (Player.tutorial == Player.Tutorial.Chest)
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = Color.rgb(255, 255, 255);
			text.alignment = Align.CENTER;
			text.setText("You've defeated your\nfirst Boss! Each\ndefeat will be rewarded\nwith a chest.");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F);
			tutorialText.color.setOpacity(1F);
			
			Player.setMagic(false);
			profileButton.clearEffects();
			blackscreen.color.setOpacity(0.6f);
			progressHP.color.setOpacity(1f);
			progressMana.color.setOpacity(1f);
			progressLevel.color.setOpacity(1f);
			HUD.color.setOpacity(1f);
			worthLabel.color.setOpacity(1F);
			slider.color.setOpacity(0f);

		}
		else if (Player.tutorial == Player.Tutorial.Retreat)
		{
			if (Global.playMenuScreen == null || Global.playMenuScreen.hitObject == null || !(Global.playMenuScreen.hitObject instanceof Boss))
			{
				return;
			}
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = Color.rgb(255, 255, 255);
			text.alignment = Align.CENTER;
			text.setText("If a Boss is giving\nyou too much trouble.\nHead back to the\nprevoius area to level\nup and upgrade weapons\nand spells.");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F);
			tutorialText.color.setOpacity(1F);
			
			Player.setMagic(false);
			profileButton.clearEffects();
			blackscreen.color.setOpacity(0.6f);
			progressHP.color.setOpacity(1f);
			progressMana.color.setOpacity(1f);
			progressLevel.color.setOpacity(1f);
			HUD.color.setOpacity(1f);
			slider.color.setOpacity(1f);
			magicButton.color.setOpacity(0F);
			mapButton.color.setOpacity(1F);
			profileButton.color.setOpacity(0F);
			worthLabel.color.setOpacity(1F);

		}
		else if (Player.tutorial == Player.Tutorial.Equipment)
		{
			// With at most one item in the armour list the tutorial is cleared instead of shown.
			if (Global.armorScreen.sliderList.itemList.size() <= 1)
			{
				Player.setTutorial(Player.Tutorial.None);
			}
			else
			{
				PrimativeText text = new PrimativeText();
				text.tf = Global.font;
				text.textSize = 90F;
				text.color = Color.rgb(255, 255, 255);
				text.alignment = Align.CENTER;
				text.setText("You've picked up a new\ngear! Check it out and\ntry it on. Go to the\nProfile screen and\nthen the Equip screen.");

				text = ObjectRegistry.libraryPrimativeText.allocateText(text);
				tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
				tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F);
				tutorialText.color.setOpacity(1F);
				
				Player.setMagic(false);
				mapButton.clearEffects();
				blackscreen.color.setOpacity(0.6f);
				progressHP.color.setOpacity(1f);
				progressMana.color.setOpacity(1f);
				progressLevel.color.setOpacity(1f);
				HUD.color.setOpacity(1f);
				slider.color.setOpacity(1f);
				magicButton.color.setOpacity(0F);
				mapButton.color.setOpacity(0F);
				profileButton.color.setOpacity(1F);
				worthLabel.color.setOpacity(1F);
				// Also starts the blink-and-jump highlight on the character screen's equip button,
				// which the card tells the player to find.
				GameInfo.BlinkAndJumpDrawable(Global.charScreen.equipButton);
			}
		}

		else if (Player.tutorial == Player.Tutorial.Prestige)
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = Color.rgb(255, 255, 255);
			text.alignment = Align.CENTER;
			text.setText("You decide to enter the\npantheon of heroes and\npass on your armors to a\nyoung adventurer. Fortune\nsmiles upon the new\nrecruit.");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F);
			tutorialText.color.setOpacity(1F);
			
			progressHP.color.setOpacity(0F);
			progressMana.color.setOpacity(0F);
			progressLevel.color.setOpacity(0F);
			magicButton.color.setOpacity(0F);
			profileButton.color.setOpacity(0F);
			mapButton.color.setOpacity(0F);
			// Pending effects on blackscreen, such as the fade from hideDisableUI, are cleared
			// first so they cannot fade the 0.6 dim away.
			blackscreen.clearEffects();
			blackscreen.color.setOpacity(0.6f);
			HUD.color.setOpacity(0F);
			worthLabel.color.setOpacity(0F);

		}
		else if (Player.tutorial == Player.Tutorial.AutoClicker)
		{
			PrimativeText text = new PrimativeText();
			text.tf = Global.font;
			text.textSize = 90F;
			text.color = Color.rgb(255, 255, 255);
			text.alignment = Align.CENTER;
			text.setText("Auto-Clicker Unlocked!\n\nTap and hold the screen\nto automatically attack.\n");

			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			tutorialText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
			tutorialText.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * 0.75F) - tutorialText.getScaledHalfHeight() * 0.85F);
			tutorialText.color.setOpacity(1F);
			
			progressHP.color.setOpacity(0F);
			progressMana.color.setOpacity(0F);
			progressLevel.color.setOpacity(0F);
			magicButton.color.setOpacity(0F);
			profileButton.color.setOpacity(0F);
			mapButton.color.setOpacity(0F);
			blackscreen.clearEffects();
			blackscreen.color.setOpacity(0.6f);
			HUD.color.setOpacity(0F);
			worthLabel.color.setOpacity(0F);

		}
	}
	
	/**
	 * The null guard lets callers push health before allocate has built the bar.
	 */
	public void updateHP(float percent)
	{
		if (progressHP != null)
		{
			progressHP.set(percent);			
		}
	}
	
	public void doScreenAction(int action) {
	
		
	}
		
	@Override
	public boolean doBackButton() {
		return false;
	}
	
	public void deallocate() {
		
	}
	

	private boolean isDisableUI;
	/**
	 * Builds the death overlay: a dim screen, the countdown number, and either the plain respawn
	 * text with the skull icon or the retreat advice. Player.deathCount counts every death, boss
	 * or not.
	 */
	public void showDisableUI()
	{
		isDisableUI = true;
		blackscreen.color.setOpacity(0.75F);
		respawnUI.color.setOpacity(1F);
		tutorialText.color.setOpacity(0F);
		if (Global.playMenuScreen != null && Global.playMenuScreen.disabledTimer != null)
		{
			// Takes the countdown from the play screen's disabled timer when it exists; otherwise
			// the last stored value is shown.
			prevUITime = (int)((Global.playMenuScreen.disabledTimer.getTargetTime() - Global.playMenuScreen.disabledTimer.getElapsed()) / 1000L);
		}
		respawnNumber.setNumber(prevUITime);
		Player.deathCount++;

		// Evaluated as (retreat shown before and deathCount < 2) or not fighting a Boss; a null
		// hit object fails instanceof, which also picks the plain branch. At a boss the first
		// death shows the advice and resets the count to 0. Later deaths raise it to 1 (plain) and
		// then 2 (advice and reset), so the advice shows every second death.
		if (PixelHelper.getPrefBoolean("RetreatTutorial", false) && Player.deathCount < 2 || !(Global.playMenuScreen.hitObject instanceof Boss))
		{
			retreatText.color.setOpacity(0F);
			statusIcon.color.setOpacity(1F);
			respawnText.color.setOpacity(1F);
			respawnUI.setPosition(0, 0);
		}
		else
		{
			// Marks the retreat advice as seen and restarts the count from zero, so the
			// count-based cycle above starts again.
			PixelHelper.setPrefBoolean("RetreatTutorial", true);
			Player.deathCount = 0;
			
			respawnText.color.setOpacity(0F);
			statusIcon.color.setOpacity(0F);
			retreatText.color.setOpacity(1F);
			// The advice is pinned to the top edge, and the countdown sits just under its centre,
			// 0.65 of its half height below.
			retreatText.setPosition(0,  (ObjectRegistry.contextParameters.halfViewHeightInGame - retreatText.getScaledHalfHeight()));
			respawnUI.setPosition(0, retreatText.position.Y - (retreatText.getScaledHalfHeight() * 0.65F));
		}
	}
	
	/**
	 * Undoes showDisableUI. The skull fades out over 500 and the texts and number are hidden at
	 * once. showTutorial then reapplies the current tutorial's opacities to the rest of the HUD.
	 */
	public void hideDisableUI()
	{
		isDisableUI = false;
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0F);
		fade.setTimeToFinish(500L);
		statusIcon.addEffect(fade);

		// The dim overlay is faded only when no tutorial is running, because tutorial states set
		// their own blackscreen opacity in the showTutorial call below.
		if (Player.tutorial == Player.Tutorial.None)
		{
			fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setEndOpacity(0F);
			fade.setTimeToFinish(500L);
			blackscreen.addEffect(fade);	
		}
		
		respawnText.color.setOpacity(0F);
		respawnUI.color.setOpacity(0F);
		retreatText.color.setOpacity(0F);
		showTutorial();
	}
	
	/**
	 * Restarts the red flash from 0.5 opacity. Old effects are cleared and the shared fade is
	 * reset before reuse, and the wait of 137 holds the flash before it fades over 412.
	 */
	public void showPlayerDamaged()
	{
		damagedFlash.clearEffects();
		damageFade.reset();
		damageFade.setEndOpacity(0.f);
		damageFade.removeOnDeactivate = false;
		damageFade.setWaitTime(137L);
		damageFade.setTimeToFinish(412L);
		damagedFlash.color.setOpacity(0.5F);
		damagedFlash.addEffect(damageFade);
	}
	/**
	 * Same reuse pattern as showPlayerDamaged: a white flash at 0.4 that fades over 250 with no
	 * wait.
	 */
	public void flashScreen()
	{
		flash.clearEffects();
		flashFade.reset();
		flashFade.setEndOpacity(0.f);
		flashFade.removeOnDeactivate = false;
		flashFade.setWaitTime(0L);
		flashFade.setTimeToFinish(250L);
		flash.color.setOpacity(0.4F);
		flash.addEffect(flashFade);
	}
	/**
	 * Lays out every element from the current view size. The worthPanel check makes calls before
	 * allocate do nothing. Bars, buttons and labels are stacked relative to each other, so later
	 * positions depend on earlier ones.
	 */
	@Override
	public void reposition()
	{
		if (worthPanel != null)
		{
			super.reposition();
			// Buttons are placed from the left edge. For a view width of 800, leftScreen is -400,
			// the map button sits at 100 - 400 = -300, and the profile and second level-up buttons
			// at 700 - 400 = 300.
			float leftScreen = -ObjectRegistry.contextParameters.viewWidthInGame / 2F;

			slider.setHeight(ObjectRegistry.contextParameters.viewHeightInGame);
			slider.setWidth(ObjectRegistry.contextParameters.viewWidthInGame);
			mapButton.clearEffects();
			profileButton.clearEffects();
			mapButton.setPosition((ObjectRegistry.contextParameters.viewWidthInGame * 1 / 8F) + leftScreen, 0);
			profileButton.imageScale.setBaseValue(1.2f);
			profileButton.setPosition((ObjectRegistry.contextParameters.viewWidthInGame * 7/ 8F) + leftScreen, 0);
			levelupButton2.imageScale.setBaseValue(1.2f);
			levelupButton2.setPosition((ObjectRegistry.contextParameters.viewWidthInGame * 7/ 8F) + leftScreen, 0);
			// Bars are stretched horizontally to the view width by dividing it by their unscaled
			// width, then given a fixed height in pixel-scale units.
			progressLevel.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame / progressLevel.getWidth());
			progressLevel.imageScale.setBaseValueY(Global.pixelScale * 4.5F);
			progressLevel.setFrameImg("bar");
			progressLevel.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - progressLevel.getScaledHalfHeight());
			progressMana.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame / progressLevel.getWidth());
			progressMana.imageScale.setBaseValueY(Global.pixelScale * 4);
			progressMana.setFrameImg("manabar");
			progressMana.setPosition(0, -ObjectRegistry.contextParameters.halfViewHeightInGame + progressMana.getScaledHalfHeight());
			progressHP.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame / progressHP.getWidth());
			progressHP.imageScale.setBaseValueY(Global.pixelScale * 4.5F);
			progressHP.setFrameImg("bar");

			// HP sits directly above the mana bar, offset by the level bar's scaled height.
			progressHP.setPosition(0, progressMana.position.Y + progressLevel.getScaledHeight());
			// The gold readout hangs just below the top experience bar, spaced by 0.85 of its own
			// height.
			worthLabel.setPosition(0, progressLevel.position.Y - progressLevel.getScaledHalfHeight() - worthLabel.getScaledHeight() * 0.85F);
			// The dark panel behind the gold is 1.5 times the view width and 1.4 times the profile
			// button's height, aligned to the top edge.
			worthPanel.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * 1.5F / worthPanel.getImage().getWidth());
			worthPanel.imageScale.setBaseValueY(profileButton.getScaledHeight() * 1.4f / worthPanel.getImage().getHeight());
			worthPanel.setPosition(0,ObjectRegistry.contextParameters.halfViewHeightInGame - worthPanel.getScaledHalfHeight());
			
			statusIcon.imageScale.setBaseValue(3.5F);
			statusIcon.setPosition(0, worthPanel.position.Y - worthPanel.getScaledHalfHeight() - statusIcon.getScaledHalfHeight());
			respawnText.setPosition(0, statusIcon.position.Y - statusIcon.getScaledHeight() - respawnText.getScaledHalfHeight());
			// The button row is lifted above the HP bar by 1.5 spell-button half heights plus half
			// the mana bar height, and the big level-up button shares that Y.
			slider.setPosition(0, progressHP.position.Y + (magicButton.getScaledHalfHeight() * 1.5F) + progressMana.getScaledHalfHeight());
			levelupButton.setPosition(0, slider.position.Y);
			flash.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame / flash.getWidth());
			flash.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame / flash.getHeight());
			// All three full-screen overlays use the same "white" image, so flash's unscaled size
			// serves as the divisor for each.
			blackscreen.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame / flash.getWidth());
			blackscreen.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame / flash.getHeight());
			damagedFlash.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame / flash.getWidth());
			damagedFlash.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame / flash.getHeight());
		}
	}

	
	/**
	 * On the first level-up (preference unset) it switches the tutorial to LevelUP. At or above
	 * the highest level reached, the row is hidden and the bouncing button shown. Otherwise
	 * levelupButton2 is shown and the profile button is taken out of the row so the two do not
	 * overlap.
	 */
	public void showLevelUp()
	{
		if (!PixelHelper.getPrefBoolean("LevelUpTutorial", false))
		{
			Player.setTutorial(Player.Tutorial.LevelUP);
		}
		if (Player.level >= Player.highestLevel)
		{
			slider.color.setOpacity(0F);
			levelupButton.color.setOpacity(1F);
		}	
		else
		{
			levelupButton2.color.setOpacity(1F);
			slider.remove(profileButton);
		}
	
		Global.checkForUINotification();
	}
	
	/**
	 * Restores the row and the profile button, hides both level-up buttons, and clears any effects
	 * on levelupButton2.
	 */
	public void hideLevelUp()
	{
		slider.color.setOpacity(1F);
		profileButton.color.setOpacity(1F);
		levelupButton.color.setOpacity(0F);
		levelupButton2.clearEffects();
		levelupButton2.color.setOpacity(0F);
		// Re-adds the profile button that showLevelUp removed from the row.
		slider.add(profileButton);
	}
	
	/**
	 * Updates the gold number and keeps it within the view width. If the label at its current
	 * scale is wider than 90% of the view, it is rescaled to fill 96%; otherwise it returns to
	 * 1.3. With view width 1000, number width 800 and scale 1.3, 1040 > 900, so the scale becomes
	 * 960 / 800 = 1.2.
	 */
	public void setWorthUI(MyLong set)
	{
		if(worth != null && worthLabel != null)
		{
			worth.setNumber(set);
			float width = worth.getAbsoluteWidth();
			if (worthLabel.imageScale.getBase() * width > ObjectRegistry.contextParameters.viewWidthInGame * 0.9F)
			{
				worthLabel.imageScale.setBaseValue((ObjectRegistry.contextParameters.viewWidthInGame * 0.96F) / width);
			}
			else
			{
				worthLabel.imageScale.setBaseValue(1.3F);
			}
		}
	}

	public void setLevelUI(int level, float progress)
	{
		progressLevel.set(progress);		
	}
	
	/**
	 * The null guard lets callers push mana before allocate has built the bar.
	 */
	public void setMana(float percent)
	{
		if (progressMana != null)
		{
			progressMana.set(percent);			
		}
	}

}
