/*
 * Shows a blocking dialog after a boss fight with the fight's stats, the boss sprite, and an offer
 * of gold for sharing. allocate builds the dim background, the panel, the text slots and the OK
 * and Share buttons once. set then fills them in for one fight and wires the Share button. Share
 * hands control to the share screen and the system share sheet. A cleanup callback brings the
 * dialog back and pays the gold at most once, tracked through the goldReward and isShared fields.
 * OK and the back key both tear down through doBackButton.
 */
package com.wellelia.game.Screens;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint.Align;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.objects.Boss;
import com.wellelia.objects.MapItemInfo;
import com.wellelia.objects.MonsterInfo;
import com.wellelia.objects.MyLong;
import com.wellelia.objects.PanelUI;
import com.wellelia.pixelengine.Actions.Action;
import com.wellelia.pixelengine.Actions.DelayAction;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelEngineSettings.PlatformType;
import com.wellelia.pixelengine.Promotion.Share;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;

public class ShareDialog extends Screen {
	private PanelUI panel;
	private UIObject bg;
	private UIObject msg;
	private UIObject title;
	private UIObject shareMsg;
	/**
	 * Gold paid for a completed share. set computes it, and the cleanup callback reads it later,
	 * so nothing may change it between set and the share result.
	 */
	private MyLong goldReward;
	/**
	 * True once the reward for the current fight has been paid, or was paid before
	 * (isIncentiveShared). The cleanup callback checks and sets it, so sharing twice pays only
	 * once.
	 */
	private boolean isShared;
	public TouchButton dismissButton;
	public TouchButton shareButton;
	private UIObject shareText;
	private UIObject dismissText;
	public Boss boss;

	public ShareDialog() {
		setBlocking(true);
	}

	@Override
	public void preloadTextures() {
	}

	@Override
	public void doScreenAction(int action) {
	}

	@Override
	public void activate() {
		// The guard stops the dialog being added to the transition layer twice. The level-up,
		// character and shop screens are closed first so none of them stays open under the dialog.
		if (!isActive()) {
			Global.levelUpScreen.deactivate();
			Global.charScreen.deactivate();
			Global.shopUI.deactivate();
			ObjectRegistry.screenManager.addToTransitionLayer(this);
		}
	}

	@Override
	public void deactivate() {
		if (isActive()) {
			ObjectRegistry.screenManager.removeFromTransitionLayer(this);
		}
	}

	@Override
	public boolean doBackButton() {
		// Used for both the back key and the OK button. It closes the dialog, returns the pooled
		// boss, frees the three text images that set built, and then has the play menu spawn a
		// chest. Returns true to report the press as handled.
		deactivate();
		if (boss != null) {
			this.remove(boss);
			boss.recycle();
			boss = null;
		}
		shareMsg.recycleImage();
		msg.recycleImage();
		title.recycleImage();
		Global.playMenuScreen.spawnChest();
		return true;
	}

	@Override
	public void reset() {
	}

	@Override
	public void allocate() {
		setBlocking(true);
		goldReward = new MyLong();
		bg = new UIObject();
		bg.setImage(ObjectRegistry.libraryDrawableImage
				.getNewImage("whitescreen"));
		// Scales the white image to 1.2 times the view on each axis, so a 640-wide view gets 768
		// units and the image covers the whole screen. Tinted black at half opacity, it dims
		// everything behind the dialog.
		bg.imageScale
				.setBaseValueX(1.2f * ObjectRegistry.contextParameters.viewWidthInGame
						/ bg.getWidth());
		bg.imageScale
				.setBaseValueY(1.2f * ObjectRegistry.contextParameters.viewHeightInGame
						/ bg.getHeight());
		bg.setPosition(0, 0, 1);
		bg.color.setColor(Color.BLACK);
		bg.color.setOpacity(0.5f);
		add(bg);

		panel = new PanelUI();
		panel.setBorder("panel_top", "panel_mid", "panel_bottom");
		add(panel);

		msg = new UIObject();
		panel.add(msg);
		shareMsg = new UIObject();
		panel.add(shareMsg);
		title = new UIObject();
		panel.add(title);

		// OK runs exactly the same teardown as the back key.
		GenericCallback dismissCB = new GenericCallback() {
			@Override
			public void doCallback() {
				doBackButton();
			}
		};

		dismissButton = new TouchButton();
		dismissButton.setImage(ObjectRegistry.libraryDrawableImage
				.getNewImage("map_button_explore"));
		dismissButton.sound = MySound.click;
		dismissButton.setCallback(dismissCB);
		panel.add(dismissButton);
		
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 85f;
		text.color = Color.rgb(63, 63, 63);
		text.setText("OK");
		text.id = text.getText() + "shareDialog";
		// allocateText returns the instance to use from then on, so the local reference is
		// replaced before the alignment is set on it.
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Align.CENTER;
		dismissText = new UIObject();
		dismissText.setImage(ObjectRegistry.libraryDrawableImage
				.getNewImage(text));
		add(dismissText);
		
		// The share button has no callback until set installs one for the current fight.
		shareButton = new TouchButton();
		shareButton.setImage(ObjectRegistry.libraryDrawableImage
				.getNewImage("map_button_explore"));
		shareButton.sound = MySound.click;
		panel.add(shareButton);
		
		text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 85f;
		text.color = Color.rgb(63, 63, 63);
		text.setText("Share");
		text.id = text.getText() + "shareDialog";
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Align.CENTER;
		shareText = new UIObject();
		shareText.setImage(ObjectRegistry.libraryDrawableImage
				.getNewImage(text));
		add(shareText);

		reposition();
	}

	@Override
	public void reposition() {
		// Does nothing until allocate has created the panel and its children.
		if (panel != null) {
			super.reposition();
			// Places the title so its top edge is 30 units below the panel's top edge.
			title.setPosition(0, panel.getScaledHalfHeight()
					- title.getScaledHalfHeight() - 30);
			if (boss != null) {
				boss.setPosition(-panel.getScaledHalfWidth()*.55f, panel.getScaledHalfHeight()*.15f + boss.getScaledHalfHeight()*.35f);
			}
			dismissButton.imageScale.setBaseValue(Global.pixelScale);
			shareButton.imageScale.setBaseValue(Global.pixelScale);
			// -2*(w/4) equals -w/2, so with a 200-wide button OK is centred at x=-100 and Share at
			// +100, and they meet at the panel centre. Both sit 20 units above the panel's bottom
			// edge, and each text image is then moved onto its button.
			dismissButton.setPosition(-2
					* (dismissButton.getScaledWidth() / 4), -panel
					.getScaledHalfHeight()
					+ dismissButton.getScaledHalfHeight() + 20);
			dismissText.setPosition(dismissButton.position);
			shareButton.setPosition(2
					* (shareButton.getScaledWidth() / 4), -panel
					.getScaledHalfHeight()
					+ dismissButton.getScaledHalfHeight() + 20);
			shareText.setPosition(shareButton.position);
			// The share message sits just above the button row, overlapping it by 0.8 of each
			// half-height.
			shareMsg.setPosition(0, dismissButton.position.Y + dismissButton.getScaledHalfHeight()*.8f + shareMsg.getScaledHalfHeight()*.8f);
		}
	}

	@Override
	public void deallocate() {
	}

	@SuppressLint("DefaultLocale")
	public void set(MonsterInfo bossInfo, float tps, int taps, float sec, boolean isIncentiveShared) {
		final MapItemInfo stage = GameInfo.scenes[Global.currentStage];
		String bossName = "Defeated " + stage.title + " " + (Global.currentSubStage+1) + " Boss";
    	// On higher map tiers, "Boss" moves onto its own line.
    	if (GameInfo.mapTier > 0)
    		bossName = "Defeated " + stage.title + " " + (Global.currentSubStage+1) + "\nBoss"; 
		PrimativeText t = new PrimativeText();
		t.tf = Global.font;
		t.textSize = 85f;
		t.color = Color.rgb(141, 75, 168);
		t.setText(bossName);
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		t.alignment = Align.CENTER;
		title.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(t));
		
		// Damage per second is boss HP divided by fight time, so 1000 HP in 4 seconds gives 250.
		// The value comes from MyLong's temporary pool and is handed back with free below, once
		// its text is in ret.
		MyLong dps = MyLong.getTemp().set(bossInfo.hp);
		dps.div(sec);
		String secString = String.format("%.2f", sec);
		String ret = "Boss HP: " + bossInfo.hp +"\n";
		ret += "Taps/sec: " + String.format("%.2f", tps) +"\n";
		ret += "DMG/sec: " + dps +"\n";
		ret += "Taps: " + taps +"\n";
		ret += "Time: " + secString +" sec";
		PrimativeText t2 = new PrimativeText();
		t2.tf = Global.font;
		t2.textSize = 65f;
		t2.lineSpacing = 10f;
		t2.color = Color.rgb(25, 25, 25);
		t2.setText(ret);
		t2 = ObjectRegistry.libraryPrimativeText.allocateText(t2);
		t2.alignment = Align.LEFT;
		msg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(t2));
		// The panel is 57/64 of the view width (570 of 640) and tall enough for the stats plus 2.5
		// button heights. msg is placed after this because its x depends on the panel's new
		// half-width. Its y lift is smaller on higher tiers, where the title takes two lines.
		panel.setSize(57 * ObjectRegistry.contextParameters.viewWidthInGame / 64f, t2.stringHeight*1.2f + 2.5f*dismissButton.getScaledHeight());
		if (GameInfo.mapTier > 0)
			msg.setPosition(-panel.getScaledHalfWidth()*.1f + msg.getScaledHalfWidth(), (t2.stringHeight - msg.getScaledHeight())*.35f + dismissButton.getScaledHeight()*.1f);
		else
			msg.setPosition(-panel.getScaledHalfWidth()*.1f + msg.getScaledHalfWidth(), (t2.stringHeight - msg.getScaledHeight())*.35f + dismissButton.getScaledHeight()*.25f);
		// The reward is the boss's gold scaled by the legacy bonus, so 100 gold with a 0.5 bonus
		// gives 150.
		goldReward.set(bossInfo.gold);
    	goldReward.multFloat(1+Player.legacyGoldBonus);
    	PrimativeText t3 = new PrimativeText();
		t3.tf = Global.font;
		t3.textSize = 65f;
		t3.lineSpacing = 10f;
		t3.color = Color.rgb(25, 75, 25);
		t3.setText("Share and get " + goldReward + " gold!");
		t3 = ObjectRegistry.libraryPrimativeText.allocateText(t3);
		t3.alignment = Align.CENTER;
		shareMsg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(t3));
		
		// A pooled Boss sprite, which doBackButton later removes and recycles. reposition runs
		// after it is added so it gets placed too.
		boss = ObjectRegistry.superPool.get(Boss.class);
		boss.setMonster(bossInfo);
		boss.imageScale.setBaseValue(.8f);
		this.add(boss);
		boss.prepForSharing();
		reposition();
		shareMsg.color.setOpacity(1);
		// If a reward was already paid for this fight, the share offer is hidden.
		isShared = isIncentiveShared;
		if (isIncentiveShared) {
			shareMsg.color.setOpacity(0);
		}
		// Runs when the share sheet finishes. It swaps the share screen back out for the UI and
		// this dialog, then pays the reward once if the share went through and nothing was paid
		// yet.
		GenericCallback cleanup = new GenericCallback() {
			@Override
			public void doCallback() {
	    		Global.shareScreen.deactivate();
	    		Global.uiScreen.activate();
	    		Global.shareDialog.activate();
	    		
	    		if (Share.isShared) {
	    			if (!isShared) {
	    				isShared = true;
	                	Global.addMoney(goldReward);	
	                	Global.notifyDialog.alert("Thanks for sharing RPG Clicker!\n\nYou've just earned ¤" + goldReward);
	                	MySound.play(MySound.coin, 1f);
	                	shareMsg.color.setOpacity(0);
	    			}
	            }
	    	}
	    };
		
	    // Uppercase stats and title for the share picture; they are copied into finals so the
	    // callback below can capture them.
	    String stats1 = bossInfo.hp + " HP\n";
		stats1 += taps + " taps\n";
		stats1 += secString + " sec";
		stats1 = stats1.toUpperCase();
		String shareTitle = "DEFEATED " + stage.title.toUpperCase() + " " + (Global.currentSubStage+1) + "\nBOSS";
    	if (GameInfo.mapTier > 0)
    		shareTitle = "DEFEATED\n" + stage.title.toUpperCase() + " " + (Global.currentSubStage+1) + "\nBOSS";
    	final String statsString = stats1;
    	final String titleFinal = shareTitle;
    	dps.free();
    	
    	// bossName is rebuilt without the prefix or line break for the plain-text share message;
    	// the platform type picks which store link it carries.
    	bossName = stage.title + " " + (Global.currentSubStage+1) + " Boss";
    	if (PixelEngineSettings.Platform == PlatformType.amazon)
    		Share.setMessage("Defeated " + bossName + " in a battle to the death in RPG Clicker: http://links.example/store-a " + Global.shareTags);
    	else
    		Share.setMessage("Defeated " + bossName + " in a battle to the death in RPG Clicker: http://links.example/store-b " + Global.shareTags);
    	// Builds the title and stats images and clears the play menu's monster layer. It then
    	// fills the share screen and shows it in place of this dialog and the UI. After a delay of
    	// 50, it opens the system share sheet with cleanup as its completion callback.
    	GenericCallback shareCB = new GenericCallback() {
			@Override
			public void doCallback() {
				
				PrimativeText t = new PrimativeText();
				t.tf = Global.fontBold;
				t.textSize = 85f;
				t.lineSpacing = 60f;
				t.strokeWidth = 0;
				t.dropShadow = true;
				t.color = Color.rgb(220, 0, 0);
				t.setText(titleFinal);
		    	t.id = titleFinal + "shareScreen";
		    	t = ObjectRegistry.libraryPrimativeText.allocateText(t);
				t.alignment = Align.CENTER;
				DrawableImage sTitle = ObjectRegistry.libraryDrawableImage.getNewImage(t);
							
				PrimativeText t2 = new PrimativeText();
				t2.tf = Global.fontBold;
				t2.textSize = 59f;
				t2.lineSpacing = 65f;
				t2.strokeWidth = 0;
				t2.dropShadow = true;
				t2.color = Color.rgb(255, 255, 255);
				t2.setText(statsString);
		    	t2.id = statsString + "shareScreen";
		    	t2 = ObjectRegistry.libraryPrimativeText.allocateText(t2);
				t2.alignment = Align.LEFT;
				DrawableImage sStats = ObjectRegistry.libraryDrawableImage.getNewImage(t2);
				Global.playMenuScreen.monsterLayer.recycleChildren();
				
				Global.shareScreen.set(sTitle, sStats, bossInfo);
				Global.shareDialog.deactivate();
				Global.uiScreen.deactivate();	
	    		Global.shareScreen.activate();
	    		// open the share sheet shortly after the share screen is shown
	    		DelayAction delay = new DelayAction();
	            delay.addAction(new Action() {
					@Override
					public void update() {
						Share.show(cleanup, "Share your stats!");
						deactivate();
					}
	        	});
	            delay.setTimeToFinish(50);
	            ObjectRegistry.actionManager.add(delay);
			}
		};
		
		// Replaces any callback left from an earlier call to set.
		shareButton.setCallback(shareCB);
	}
}
