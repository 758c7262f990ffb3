/*
 * Builds and runs a character screen that slides in from the right edge. It shows the player's
 * level, attack and magic values, two charm bonuses, and three stat rows, and has buttons that
 * open other screens. allocate creates every object once, sets allocated, fills the text from
 * Player fields through init, then lays everything out with reposition. activate, showInventory
 * and showShop each clear running effects and queued input, and start a 300 ms slide to the origin
 * when the screen is not yet active. doBackButton, called directly or from a leftward swipe
 * detected in update, runs the reverse slide and deactivates the screen when it ends.
 */
package com.wellelia.game.Screens;

import Effect.BlinkEffect;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.PanelUI;
import com.wellelia.objects.StatsBar;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.JumpEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class CharScreen extends Screen
{
	/**
	 * Text size for the stat and charm text; the level line uses this plus 15 (80), while the
	 * button labels use a literal 63.
	 */
	private static final float FONTSIZE = 65;
	/**
	 * Set by allocate just before init. setAttack, setMagic, setAttackCharm and setMagicCharm do
	 * nothing while it is false; setLevel and setStats have no such guard, so they need allocate
	 * to have run.
	 */
	private boolean allocated = false;
	
	private UIObject bg;
	
	/**
	 * Layout cache written by reposition: top and left are the stats panel's top and left edges
	 * measured from its center, h and w its scaled size. The setters reuse them to re-place text,
	 * and during the first init they are still zero until reposition overwrites those positions.
	 */
	private float top;
	private float left;
	private float h;
	private float w;
	/**
	 * Horizontal inset from the stats panel's left edge, set to 50 in reposition.
	 */
	private float margin;

	private PanelUI statsPanel;
	private UIObject level;
	private UIObject attack;
	private UIObject magic;

	/**
	 * Each stat row has a text line, a bar, a number drawable and a UIObject that displays that
	 * number. The drawables are kept as fields so setStats can change the digits without building
	 * new images.
	 */
	private UIObject intel;
	private StatsBar intBar;
	private DrawableNumber intNum;
	private UIObject intNumLabel;
	private UIObject strength;
	private StatsBar strBar;
	private DrawableNumber strNum;
	private UIObject strNumLabel;
	private UIObject dex;
	private StatsBar dexBar;
	private DrawableNumber dexNum;
	private UIObject dexNumLabel;
	private PanelUI buttonPanel;
	
	/**
	 * equipButton's own callback reaches it through Global.charScreen.
	 */
	public TouchButton weaponButton;
	public TouchButton magicButton;
	
	public TouchButton equipButton;
	public TouchButton bonusButton;

	public TouchButton legacyButton;
	public TouchButton settingsButton;
	
	private UIObject weaponLabel;
	private UIObject magicLabel;

	private UIObject equipLabel;
	private UIObject bonusLabel;

	public UIObject legacyLabel;
	public UIObject settingsLabel;
	
	private UIObject attackCharm;
	private UIObject magicCharm;
	private UIObject attackCharmImg;
	private UIObject magicCharmImg;
	private UIObject attackCharmBonus;
	private UIObject magicCharmBonus;

	/**
	 * True only between a pointer down and its up on this screen; every opening path resets it, so
	 * a move from a gesture that began before opening can't count as a swipe.
	 */
	private boolean checkSwipe;
	
	
	public CharScreen()
	{
		setBlocking(true);
	}

	@Override
	public void doScreenAction(int action)
	{
	}

	@Override
	public boolean doBackButton()
	{
		// Closing only starts when no effect is running, so a second back press during a slide in
		// or out is ignored. Player.regenMana still runs and true is returned on every call.
		if (mEffectManager.getCount() == 0)
		{
			MySound.play(MySound.stone, 1);
			Global.shopUI.doBackButton();
			MoveToPos effect = ObjectRegistry.superPool.get(MoveToPos.class);
			// Slides the screen one full view width to the right, the same spot activate starts it
			// from.
			effect.setFinalPosition(ObjectRegistry.contextParameters.viewWidthInGame, 0);
			effect.setTimeToFinish(300);
			// Deactivation waits for the slide to finish, so the screen stays drawn while it moves
			// out.
			effect.setCallback(new GenericCallback() {
				@Override
				public void doCallback() {
					CharScreen.this.deactivate();
				}
			});
			addEffect(effect);
			// The shop UI is closed at once, not after the slide.
			Global.shopUI.close();
		}
		Player.regenMana();
		return true;
	}

	@Override
	public void deactivate()
	{
		// Stops any slide still running on this screen before the base class deactivates it.
		clearEffects();
		super.deactivate();
	}
	
	@Override
	public void activate()
	{
		clearEffects();
		ObjectRegistry.inputSystem.clearEvents();
		// Only an inactive screen is moved off-screen and slid in, so activating a screen already
		// shown does not make it jump.
		if (!isActive())
		{
			MySound.play(MySound.stone, 1);
			checkSwipe = false;
			Global.shopUI.activate();
			// Starts at x = viewWidthInGame, just past the right edge, then moves to the origin
			// over 300 ms.
			setPosition(ObjectRegistry.contextParameters.viewWidthInGame, 0);
			MoveToPos effect = ObjectRegistry.superPool.get(MoveToPos.class);
			effect.setFinalPosition(0, 0);
			effect.setTimeToFinish(300);
			addEffect(effect);
			Global.showSomething();
		}
		// Runs whether or not the slide was started.
		super.activate();
	}
	
	/**
	 * Opens the screen like activate but without its sound or Global.showSomething call, then
	 * shows the armor screen.
	 */
	public void showInventory(){
		clearEffects();
		ObjectRegistry.inputSystem.clearEvents();
		// The armor screen opens from the slide's callback, so only after the screen has arrived,
		// or at once when the screen is already shown.
		if (!isActive())
		{
			checkSwipe = false;
			Global.shopUI.activate();
			setPosition(ObjectRegistry.contextParameters.viewWidthInGame, 0);
			MoveToPos effect = ObjectRegistry.superPool.get(MoveToPos.class);
			effect.setFinalPosition(0, 0);
			effect.setTimeToFinish(300);
			effect.setCallback(new GenericCallback() {
				@Override
				public void doCallback() {
					Global.armorScreen.open();
				}				
			});
			addEffect(effect);
		}
		else{
			Global.armorScreen.open();
		}
		// Marks the screen active right away; the armor screen itself opens later from the slide
		// callback when the screen was not active.
		super.activate();
	}
	
	/**
	 * Same opening path as showInventory, ending with the bonus screen instead of the armor
	 * screen.
	 */
	public void showShop(){
		clearEffects();
		ObjectRegistry.inputSystem.clearEvents();
		if (!isActive())
		{
			checkSwipe = false;
			Global.shopUI.activate();
			setPosition(ObjectRegistry.contextParameters.viewWidthInGame, 0);
			MoveToPos effect = ObjectRegistry.superPool.get(MoveToPos.class);
			effect.setFinalPosition(0, 0);
			effect.setTimeToFinish(300);
			effect.setCallback(new GenericCallback() {
				@Override
				public void doCallback() {
					Global.bonusScreen.open();
				}				
			});
			addEffect(effect);
		}
		else{
			Global.bonusScreen.open();
		}
		super.activate();
	}

	@Override
	public void deallocate()
	{
		
	}

	@Override
	public void allocate()
	{
		// The brick background is added first, before both panels.
		bg = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage("bg_brick");
		bg.setImage(image);
		this.add(bg);
		
		statsPanel = new PanelUI();
		statsPanel.setColor(0xe3, 0x00, 0x00, 0x00);
		statsPanel.setBorder("panel_top","panel_mid","panel_bottom");
		buttonPanel = new PanelUI();
		buttonPanel.setColor(0xe3, 0xe3, 0xe3, 0x00);
		buttonPanel.setBorder("panel_top","panel_mid","panel_bottom");
		
		this.add(statsPanel);
		this.add(buttonPanel);
		
		weaponButton = new TouchButton();
		weaponButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_sword"));
		weaponButton.imageScale.setBaseValue(1);
		// Each button callback only opens another screen; legacyButton's uses activate where the
		// others use open.
		weaponButton.setCallback(new GenericCallback(){
			@Override
			public void doCallback() {
				Global.weaponScreen.open();
			}
		});
		
		magicButton = new TouchButton();
		magicButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_spell"));
		magicButton.imageScale.setBaseValue(1);
		magicButton.setCallback(new GenericCallback(){
			@Override
			public void doCallback() {
				Global.magicScreen.open();
			}
		});

		bonusButton = new TouchButton();
		bonusButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_shop"));
		bonusButton.imageScale.setBaseValue(1.0f);
		bonusButton.setCallback(new GenericCallback(){

			@Override
			public void doCallback() {
				Global.bonusScreen.open();
			}
			
		});
		
		legacyButton = new TouchButton();
		legacyButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_legacy"));
		legacyButton.imageScale.setBaseValue(1.0f);
		legacyButton.setCallback(new GenericCallback(){

			@Override
			public void doCallback() {
				Global.legacyScreen.activate();
			}
			
		});
		
		settingsButton = new TouchButton();
		settingsButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_setting"));
		settingsButton.imageScale.setBaseValue(1.0f);
		settingsButton.setCallback(new GenericCallback(){

			@Override
			public void doCallback() {
				Global.settingsScreen.open();
			}
			
		});
		
		equipButton = new TouchButton();
		equipButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_equip"));
		equipButton.imageScale.setBaseValue(1);
		equipButton.setCallback(new GenericCallback(){
			@Override
			public void doCallback() {
				// Stops any effect on its own icon and sets its opacity back to 1 before the armor
				// screen opens.
				Global.charScreen.equipButton.clearEffects();
				Global.charScreen.equipButton.color.setOpacity(1.0f);
				Global.armorScreen.open();
			}
		});
		
		weaponLabel = new UIObject();
		magicLabel = new UIObject();
		bonusLabel = new UIObject();
		equipLabel = new UIObject();
		legacyLabel = new UIObject();
		settingsLabel = new UIObject();
		
		// Each label's id is its text plus a screen suffix, so distinct texts give distinct ids.
		// allocateText's return replaces the local object, and only that returned object gets the
		// alignment and is turned into an image.
		PrimativeText p = new PrimativeText();
		p.tf = Global.font;
		p.textSize = 63;
		p.color = Color.rgb(63,63,63);
		p.setText("WEAPON");
		p.id = p.getText() + "charScreen";
		p = ObjectRegistry.libraryPrimativeText.allocateText(p);
		p.alignment = Paint.Align.CENTER;
		weaponLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p));
		
		PrimativeText p2 = new PrimativeText();
		p2.tf = Global.font;
		p2.textSize = 63;
		p2.color = Color.rgb(63,63,63);
		p2.setText("MAGIC");
		p2.id = p2.getText() + "charScreen";
		p2 = ObjectRegistry.libraryPrimativeText.allocateText(p2);
		p2.alignment = Paint.Align.CENTER;
		magicLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p2));
		
		PrimativeText p4 = new PrimativeText();
		p4.tf = Global.font;
		p4.textSize = 63;
		p4.color = Color.rgb(63,63,63);
		p4.setText("SHOP");
		p4.id = p4.getText() + "charScreen";
		p4 = ObjectRegistry.libraryPrimativeText.allocateText(p4);
		p4.alignment = Paint.Align.CENTER;
		bonusLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p4));
		
		PrimativeText p5 = new PrimativeText();
		p5.tf = Global.font;
		p5.textSize = 63;
		p5.color = Color.rgb(63,63,63);
		p5.setText("EQUIP");
		p5.id = p5.getText() + "charScreen";
		p5 = ObjectRegistry.libraryPrimativeText.allocateText(p5);
		p5.alignment = Paint.Align.CENTER;
		equipLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p5));
		
		PrimativeText p6 = new PrimativeText();
		p6.tf = Global.font;
		p6.textSize = 63;
		p6.color = Color.rgb(63,63,63);
		p6.setText("LEGACY");
		p6.id = p6.getText() + "charScreen";
		p6 = ObjectRegistry.libraryPrimativeText.allocateText(p6);
		p6.alignment = Paint.Align.CENTER;
		legacyLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p6));
		
		PrimativeText p7 = new PrimativeText();
		p7.tf = Global.font;
		p7.textSize = 63;
		p7.color = Color.rgb(63,63,63);
		p7.setText("SETTINGS");
		p7.id = p7.getText() + "charScreen";
		p7 = ObjectRegistry.libraryPrimativeText.allocateText(p7);
		p7.alignment = Paint.Align.CENTER;
		settingsLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p7));
		
		// On the nook platform the shop label and button are not added to the panel; reposition
		// uses a two-column button layout there.
		if(PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook){
			buttonPanel.add(bonusLabel);
		}
		buttonPanel.add(legacyLabel);
		buttonPanel.add(settingsLabel);
		
		if(PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook){
			buttonPanel.add(bonusButton);
		}
		buttonPanel.add(legacyButton);
		buttonPanel.add(settingsButton);
		
		// These text objects start without images; init and the setters give them one.
		level = new UIObject();
		statsPanel.add(level);
		
		attack = new UIObject();
		statsPanel.add(attack);
		
		magic = new UIObject();
		statsPanel.add(magic);
		
		intel = new UIObject();
		statsPanel.add(intel);
		
		strength = new UIObject();
		statsPanel.add(strength);
		
		dex = new UIObject();
		statsPanel.add(dex);
		
		attackCharm = new UIObject();
		
		magicCharm = new UIObject();
		
		attackCharmImg = new UIObject();
		statsPanel.add(attackCharmImg);
		
		magicCharmImg = new UIObject();
		statsPanel.add(magicCharmImg);
		
		attackCharmBonus = new UIObject();
		statsPanel.add(attackCharmBonus);
		
		magicCharmBonus = new UIObject();
		statsPanel.add(magicCharmBonus);

		// Children of statsPanel are placed by reposition with offsets from the panel's center,
		// using top and left.
		statsPanel.add(weaponButton);
		statsPanel.add(magicButton);

		statsPanel.add(equipButton);
		
		statsPanel.add(weaponLabel);
		statsPanel.add(magicLabel);
		statsPanel.add(equipLabel);
		
		PrimativeText p3 = new PrimativeText();
		p3.tf = Global.font;
		p3.textSize = FONTSIZE;
		p3.color = Color.rgb(63,63,63);
		p3.setText("ATTK CHARM");
		p3.id = p3.getText() + "charScreen";
		p3 = ObjectRegistry.libraryPrimativeText.allocateText(p3);
		p3.alignment = Paint.Align.CENTER;
		attackCharm.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p3));
		
		PrimativeText p8 = new PrimativeText();
		p8.tf = Global.font;
		p8.textSize = FONTSIZE;
		p8.color = Color.rgb(63,63,63);
		p8.setText("MAGIC CHARM");
		p8.id = p8.getText() + "charScreen";
		p8 = ObjectRegistry.libraryPrimativeText.allocateText(p8);
		p8.alignment = Paint.Align.CENTER;
		magicCharm.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p8));
		
		intBar = new StatsBar();
		intBar.setBarColor(0x6D, 0xc6, 0x55, 0xff);
		statsPanel.add(intBar);
		
		strBar = new StatsBar();
		strBar.setBarColor(0x6D, 0xc6, 0x55, 0xff);
		statsPanel.add(strBar);
		
		dexBar = new StatsBar();
		dexBar.setBarColor(0x6D, 0xc6, 0x55, 0xff);
		statsPanel.add(dexBar);
		
		intNumLabel = new UIObject();
		// The number drawables are shown at 0.4 scale with the damage-number textures, left
		// aligned.
		intNumLabel.imageScale.setBaseValue(0.4f);
		statsPanel.add(intNumLabel);
		intNum = new DrawableNumber();
		intNum.setStyle(Global.dmgNumberTextures);
		intNum.setAlignment(DrawableNumber.AlignLeft);
		intNumLabel.setImage(intNum);
		
		strNumLabel = new UIObject();
		strNumLabel.imageScale.setBaseValue(0.4f);
		statsPanel.add(strNumLabel);
		strNum = new DrawableNumber();
		strNum.setStyle(Global.dmgNumberTextures);
		strNum.setAlignment(DrawableNumber.AlignLeft);
		strNumLabel.setImage(strNum);
		
		dexNumLabel = new UIObject();
		dexNumLabel.imageScale.setBaseValue(0.4f);
		statsPanel.add(dexNumLabel);
		dexNum = new DrawableNumber();
		dexNum.setStyle(Global.dmgNumberTextures);
		dexNum.setAlignment(DrawableNumber.AlignLeft);
		dexNumLabel.setImage(dexNum);
		
		// Set before init so the guarded setters called from it actually build their text.
		allocated = true;
		init();
		
		// Layout runs last because it reads the scaled sizes of images that init has just set.
		reposition();
	}
	
	@Override
	public void preloadTextures()
	{
		
	}
	@Override
	public void reset()
	{
		
	}
	@Override
	public void reposition()
	{
		// bg is null until allocate runs, so before that the whole layout, including the base
		// class's, is skipped.
		if(bg != null){
			super.reposition();
			
			// Scales the background so its width fills the view, e.g. a 1080 wide view and a 270
			// px image give scale 4.
			bg.imageScale.setBaseValue(ObjectRegistry.contextParameters.viewWidthInGame / (float)bg.getImage().getWidth());
			// Y grows upward here: a center at half the view height minus the background's scaled
			// half height puts its top edge at the top of the view.
			float offset = ObjectRegistry.contextParameters.halfViewHeightInGame - bg.getScaledHalfHeight();
			bg.setPosition(0, offset);

			// Height left for both panels after 9/16 of the gold panel's height and 80 units. With
			// a gold panel 160 high (90) and a view 1920 high this is 1750, split 1400 and 350.
			// The 80 covers the 40 gap between the panels plus 40 left below the button panel,
			// whose bottom always lands at -halfView + 40.
			float temp = ObjectRegistry.contextParameters.viewHeightInGame - (Global.shopUI.goldPanel.getScaledHeight() * 9/16.0f) - 80;
			statsPanel.setSize(ObjectRegistry.contextParameters.viewWidthInGame * 58/64.0f, temp * 0.8f);
			buttonPanel.setSize(ObjectRegistry.contextParameters.viewWidthInGame * 58/64.0f, temp * 0.2f);
			// Puts the stats panel's top edge just under 9/16 of the gold panel's height from the
			// top of the view.
			statsPanel.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - (Global.shopUI.goldPanel.getScaledHeight() * 9/16.0f) - (statsPanel.getScaledHalfHeight()));
			// Places the button panel 40 units below the stats panel.
			buttonPanel.setPosition(0, statsPanel.position.Y - (statsPanel.getScaledHalfHeight()) - 40 - (buttonPanel.getScaledHalfHeight()));
			
			top = statsPanel.getScaledHalfHeight();
			left = -statsPanel.getScaledHalfWidth();
			h = statsPanel.getScaledHeight();
			w = statsPanel.getScaledWidth();
			margin = 50;
			float intMargin = margin;
			
			weaponButton.clearEffects();
			// Three columns centered at 1.5/7, 3.5/7 and 5.5/7 of the width, 2/7 apart. With w =
			// 980, left is -490 and x is -280, 0 and 280. The row sits 28/32 of the height below
			// the top.
			weaponButton.setPosition(left + (w*1.5f)/7.0f, top - (h*28)/32.0f);
			magicButton.setPosition(left + (w*3.5f)/7.0f, weaponButton.position.Y);
			equipButton.setPosition(left + (w*5.5f)/7.0f, weaponButton.position.Y);

			// These are buttonPanel children but use left and w from statsPanel; that works
			// because both panels are given the same width.
			if(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook){
				legacyButton.setPosition(left + w*1f/4.0f, -25);
				settingsButton.setPosition(left + w*3f/4.0f, -25);
			}
			else{
				// Three buttons at the centers of equal thirds (1/6, 3/6, 5/6); on nook two
				// buttons at the centers of halves.
				legacyButton.setPosition(left + w*1f/6.0f, -25);
				bonusButton.setPosition(left + w*3f/6.0f, -25);
				settingsButton.setPosition(left + w*5f/6.0f, -25);
			}
			
			// Each label is centered on its button's x and raised by half the button's scaled
			// height, to its top edge. bonusLabel is placed even on nook, where it is not in the
			// panel.
			weaponLabel.setPosition(weaponButton.position.X, weaponButton.position.Y + weaponButton.getScaledHalfHeight());
			magicLabel.setPosition(magicButton.position.X, magicButton.position.Y + magicButton.getScaledHalfHeight());
			bonusLabel.setPosition(bonusButton.position.X, bonusButton.position.Y + bonusButton.getScaledHalfHeight());
			legacyLabel.setPosition(legacyButton.position.X, legacyButton.position.Y + legacyButton.getScaledHalfHeight());
			equipLabel.setPosition(equipButton.position.X, equipButton.position.Y + equipButton.getScaledHalfHeight());
			settingsLabel.setPosition(settingsButton.position.X, settingsButton.position.Y + settingsButton.getScaledHalfHeight());
			
			// The bars are stretched through imageScale to the panel width minus both margins (980
			// gives 880) and 50 units high.
			intBar.imageScale.setBaseValueX(statsPanel.getScaledWidth() - margin*2);
			intBar.imageScale.setBaseValueY(50);
			
			strBar.imageScale.setBaseValueX(statsPanel.getScaledWidth() - margin*2);
			strBar.imageScale.setBaseValueY(50);
			
			dexBar.imageScale.setBaseValueX(statsPanel.getScaledWidth() - margin*2);
			dexBar.imageScale.setBaseValueY(50);
			
			// Rows are placed at fractions of h below the top: level 3/32, attack and magic 6/32,
			// charms 8/32, INT 13/32, STR 17.5/32, DEX 22/32, buttons 28/32.
			level.setPosition(0, top - (h*3/32.0f));
			// Attack's left edge sits at the margin; magic's left edge sits at the panel's center,
			// since left plus the half width is zero.
			attack.setPosition(left + attack.getScaledHalfWidth() + margin, top - (h*6/32.0f));
			magic.setPosition(left + statsPanel.getScaledHalfWidth() + magic.getScaledHalfWidth(), top - (h*6/32.0f));
			
			// Each stat row's text sits 14 above its row line and its bar 12 below. The number is
			// drawn on the bar's y with the same left inset.
			intel.setPosition(left + intel.getScaledHalfWidth() + intMargin, top - (h*13/32.0f) + 14);
			intBar.setPosition(left + intBar.getScaledHalfWidth() + intMargin, top - (h*13/32.0f) - 12);
			intNumLabel.setPosition(left + intNumLabel.getScaledHalfWidth() + intMargin, intBar.position.Y);
			
			strength.setPosition(left + strength.getScaledHalfWidth() + intMargin, top - (h*17.5f/32.0f) + 14);
			strBar.setPosition(left + strBar.getScaledHalfWidth() + intMargin, top - (h*17.5f/32.0f) - 12);
			strNumLabel.setPosition(left + strNumLabel.getScaledHalfWidth() + intMargin, strBar.position.Y);
			
			dex.setPosition(left + dex.getScaledHalfWidth() + intMargin, top - (h*22/32.0f) + 14);
			dexBar.setPosition(left + dexBar.getScaledHalfWidth() + intMargin, top - (h*22/32.0f) - 12);
			dexNumLabel.setPosition(left + dexNumLabel.getScaledHalfWidth() + intMargin, dexBar.position.Y);
			
			// The scale 16/height times pixelScale/2 makes the charm image 8 × pixelScale tall
			// whatever its texture height. For example, a 32 px image with pixelScale 4 gives 0.5
			// × 2 = 1, so the image stays 32 high.
			attackCharmImg.imageScale.setBaseValue((16.0f/attackCharmImg.getImage().getHeight()) * (Global.pixelScale/2.0f));
			magicCharmImg.imageScale.setBaseValue((16.0f/magicCharmImg.getImage().getHeight()) * (Global.pixelScale/2.0f));
			
			attackCharmImg.setPosition(left + attackCharmImg.getScaledHalfWidth() + margin, top - (h*8.0f/32.0f));
			// The bonus text starts right at the image's right edge and is lowered by a quarter of
			// the image's scaled height.
			attackCharmBonus.setPosition(attackCharmImg.position.X + attackCharmImg.getScaledHalfWidth() + attackCharmBonus.getScaledHalfWidth(), attackCharmImg.position.Y - attackCharmImg.getScaledHalfHeight() * 0.5f);
			
			magicCharmImg.setPosition(left + statsPanel.getScaledHalfWidth() + magicCharmImg.getScaledHalfWidth(), top - (h*8.0f/32.0f));
			magicCharmBonus.setPosition(magicCharmImg.position.X + magicCharmImg.getScaledHalfWidth() + magicCharmBonus.getScaledHalfWidth(), magicCharmImg.position.Y - magicCharmImg.getScaledHalfHeight() * 0.5f);
		}
	}
	
	/**
	 * Rebuilds the attack charm's "+value" text in a color apart from the gray used elsewhere, and
	 * swaps in the charm image scaled as in reposition. The text's x is recomputed because the
	 * widths may change, while its y is kept.
	 */
	public void setAttackCharm(MyLong val, String charmImg){
		
		if(allocated == true){
			PrimativeText p = new PrimativeText();
			p.tf = Global.font;
			p.textSize = FONTSIZE;
			p.color = Color.rgb(141,75,168);
			p.setText("+" + val);
			p.id = p.getText() + "charScreen";
			p = ObjectRegistry.libraryPrimativeText.allocateText(p);
			p.alignment = Paint.Align.LEFT;
			attackCharmBonus.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p));
			
			attackCharmImg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(charmImg));
			attackCharmImg.imageScale.setBaseValue((16.0f/attackCharmImg.getImage().getHeight()) * (Global.pixelScale/2.0f));
			attackCharmBonus.setPosition(attackCharmImg.position.X + attackCharmImg.getScaledHalfWidth() + attackCharmBonus.getScaledHalfWidth(), attackCharmBonus.position.Y);
			
			
		}
	}
	
	/**
	 * Same steps as setAttackCharm for the magic charm.
	 */
	public void setMagicCharm(MyLong val, String charmImg){
		
		if(allocated == true){
			PrimativeText p = new PrimativeText();
			p.tf = Global.font;
			p.textSize = FONTSIZE;
			p.color = Color.rgb(141,75,168);
			p.setText("+" + val);
			p.id = p.getText() + "charScreen";
			p = ObjectRegistry.libraryPrimativeText.allocateText(p);
			p.alignment = Paint.Align.LEFT;
			magicCharmBonus.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p));
			
			magicCharmImg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(charmImg));
			magicCharmImg.imageScale.setBaseValue((16.0f/magicCharmImg.getImage().getHeight()) * (Global.pixelScale/2.0f));
			magicCharmBonus.setPosition(magicCharmImg.position.X + magicCharmImg.getScaledHalfWidth() + magicCharmBonus.getScaledHalfWidth(), magicCharmBonus.position.Y);
		}
	}

	/**
	 * Called only from allocate, after allocated is set, to fill every text from the current
	 * Player fields.
	 */
	private void init(){
		setStats();
		setLevel(Player.level);
		setAttack(Player.activeDamage);
		setMagic(Player.passiveDamage);
		setAttackCharm(Player.charmAtkDamage, Player.charmAtkImage);
		setMagicCharm(Player.charmMagicDamage, Player.charmMagicImage);
	}
	
	/**
	 * Not guarded by allocated, and it does not re-place the text. The level text is centered at x
	 * 0, so a new width stays centered.
	 */
	public void setLevel(int val){
		PrimativeText p = new PrimativeText();
		p.tf = Global.font;
		p.textSize = FONTSIZE + 15;
		p.color = Color.rgb(63,63,63);
		p.setText("LVL: "+val);
		p.id = p.getText() + "charScreen";
		p = ObjectRegistry.libraryPrimativeText.allocateText(p);
		p.alignment = Paint.Align.CENTER;
		level.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p));
	}
	/**
	 * Attack text is left-anchored, so its x is recomputed from the new half width to keep its
	 * left edge at the margin.
	 */
	public void setAttack(MyLong val){
		if(allocated == true){
			PrimativeText p = new PrimativeText();
			p.tf = Global.font;
			p.textSize = FONTSIZE;
			p.color = Color.rgb(63,63,63);
			p.setText("ATTK: "+val);
			p.id = p.getText() + "charScreen";
			p = ObjectRegistry.libraryPrimativeText.allocateText(p);
			p.alignment = Paint.Align.LEFT;
			attack.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p));
			attack.setPosition(left + attack.getScaledHalfWidth() + margin, top - (h*6/32.0f));
		}
	}
	/**
	 * Magic text is re-placed so its left edge stays at the panel's center.
	 */
	public void setMagic(MyLong val){
		if(allocated == true){
			PrimativeText p = new PrimativeText();
			p.tf = Global.font;
			p.textSize = FONTSIZE;
			p.color = Color.rgb(63,63,63);
			p.setText("MAGIC: "+val);
			p.id = p.getText() + "charScreen";
			p = ObjectRegistry.libraryPrimativeText.allocateText(p);
			p.alignment = Paint.Align.LEFT;
			magic.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p));
			magic.setPosition(left + statsPanel.getScaledHalfWidth() + magic.getScaledHalfWidth(), top - (h*6/32.0f));
		}
	}
	/**
	 * Each number and bar shows the base stat plus its bonus, with the bar filled to sum/100. For
	 * example, 45 + 5 shows 50 and sets 0.5. These texts keep the positions reposition gave them.
	 */
	public void setStats(){
		intNum.setNumber(Player.intel + Player.intelBonus);
		strNum.setNumber(Player.strength + Player.strBonus);
		dexNum.setNumber(Player.dex + Player.dexBonus);
		intBar.set((Player.intel + Player.intelBonus)/100.0f);
		strBar.set((Player.strength + Player.strBonus)/100.0f);
		dexBar.set((Player.dex + Player.dexBonus)/100.0f);
		PrimativeText p = new PrimativeText();
		p.tf = Global.font;
		p.textSize = FONTSIZE;
		p.color = Color.rgb(63,63,63);
		// Math.round(1.0f) is 1, so the percentage shown equals the summed stat.
		p.setText("INT (+"+(Player.intel + Player.intelBonus) * Math.round(1.0f)  + "% MAGIC, "+Player.manaCapacity+" MANA)");
		p.id = p.getText() + "charScreen";
		p = ObjectRegistry.libraryPrimativeText.allocateText(p);
		p.alignment = Paint.Align.LEFT;
		intel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p));
		
		PrimativeText p2 = new PrimativeText();
		p2.tf = Global.font;
		p2.textSize = FONTSIZE;
		p2.color = Color.rgb(63,63,63);
		p2.setText("STR (+"+(Player.strength + Player.strBonus) * Math.round(1.0f)  + "% ATTK, "+Player.hpCapacity+" HP)");
		p2.id = p2.getText() + "charScreen";
		p2 = ObjectRegistry.libraryPrimativeText.allocateText(p2);
		p2.alignment = Paint.Align.LEFT;
		strength.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p2));
		
		PrimativeText p3 = new PrimativeText();
		p3.tf = Global.font;
		p3.textSize = FONTSIZE;
		p3.color = Color.rgb(63,63,63);
		// The crit rate is shown as a percentage with one decimal, e.g. 0.125 becomes "12.5".
		p3.setText("DEX (" + String.format("%.1f", Player.criticalRate * 100) + "% CRIT, " + (Player.accuracy + Player.accuracyBonus) + " ACC)");
		p3.id = p3.getText() + "charScreen";
		p3 = ObjectRegistry.libraryPrimativeText.allocateText(p3);
		p3.alignment = Paint.Align.LEFT;
		dex.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(p3));
		
	}
	
	@Override
	public void update() {
		
		LinkedListNode iterator = ObjectRegistry.inputSystem.inputEvents.getRoot();
		LinkedListNode toRemove = null;
		while(iterator != null){
			toRemove = iterator;
			// The next node is saved before the current one may be removed, so removing it does
			// not break the walk.
			iterator = iterator.Next;
			if(toRemove.object instanceof InputEventPointer){
				InputEventPointer eventPointer = (InputEventPointer) toRemove.object;
				if(Global.isIdle){
					Global.isIdle = false;
					// Ads are resumed on the Android UI thread because update is called through
					// the engine rather than from the activity.
					ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PixelAds.onResume();
						}
					});
				}
				// Every pointer event restarts the idle timer.
				Global.idleTimer.reset();
				if(eventPointer.state.equals(InputEventPointer.InputState.DownEvent)){
					checkSwipe = true;
				}
				else if(eventPointer.state.equals(InputEventPointer.InputState.MoveEvent)){
					// a horizontal swipe past the threshold closes the screen
					if(eventPointer.origin.X - eventPointer.down.X < -GameInfo.BackThreshold && checkSwipe){
						
						eventPointer.recycle();
						ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
						// checkSwipe stays true, so later moves of the same gesture call
						// doBackButton again; those calls only regenerate mana while the closing
						// slide is running.
						doBackButton();
					}
				}
				else if(eventPointer.state.equals(InputEventPointer.InputState.UpEvent)){
					checkSwipe = false;
				}
			}
		}
		
		super.update();
	}

	/**
	 * When either auto-click purchase flag is false, with a missing pref counting as false, this
	 * flashes the shop button. It also makes the bonus screen's auto-attack icon blink when that
	 * button exists.
	 */
	public void prestigeReset()
	{
		if(PixelHelper.getPrefBoolean(Global.SKU_AUTO_CLICK1+"Disk",false)==false || PixelHelper.getPrefBoolean(Global.SKU_AUTO_CLICK2+"Disk",false)==false)
		{
			bonusButton.clearEffects();
			flashShop();
			if(Global.bonusScreen.autoAttkButton!=null)
			{
				BlinkEffect effect = ObjectRegistry.superPool.get(BlinkEffect.class);
				effect.setTimeToFinish(1000);
				effect.setEndOpacity(0.25f);
				effect.setNumReplay(-1);
				Global.bonusScreen.autoAttkButton.icon.addEffect(effect);
			}	
		}
		
	}
	
	/**
	 * Clears the button's effects first so repeated calls don't stack. It then swaps in the
	 * alternate shop icon and adds one 40-unit vertical jump over 160 ms (800/5), plus a blink
	 * down to 0.25 opacity over 1000 ms with a replay count of -1.
	 */
	public void flashShop(){
		bonusButton.clearEffects();
		bonusButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_shop2"));
		JumpEffect jumpEffect = ObjectRegistry.superPool.get(JumpEffect.class);
		jumpEffect.setJumpCount(1);
		jumpEffect.setJumpBy(0f,40.0f);
		jumpEffect.setTimeToFinish(800/5);
		bonusButton.addEffect(jumpEffect);
		
		BlinkEffect effect = ObjectRegistry.superPool.get(BlinkEffect.class);
		effect.setTimeToFinish(1000);
		effect.setEndOpacity(0.25f);
		effect.setNumReplay(-1);
		bonusButton.addEffect(effect);
	}
}
