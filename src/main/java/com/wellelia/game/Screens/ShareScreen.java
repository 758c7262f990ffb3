/*
 * Composes a full-screen picture for sharing a boss win. It shows the play menu's scene
 * background, a bottom banner with the game icon and tagline, a title, a stats block and a large
 * boss sprite. allocate builds the fixed parts. set, called by the share dialog before it
 * activates this screen, supplies the title and stats images and takes a pooled Boss. deactivate
 * returns the boss to its pool and frees both images, so each set pairs with one deactivate.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint.Align;

import com.wellelia.game.Global;
import com.wellelia.objects.Boss;
import com.wellelia.objects.MonsterInfo;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.objects.PanelUI;

public class ShareScreen extends Screen {
	private PanelUI sharePanel;
	private UIObject msg;
	private UIObject title;
	private UIObject shareIcon;
	private UIObject shareMsg;
	
	private Boss boss;

	@Override
	public void preloadTextures() {
	}

	@Override
	public void doScreenAction(int action) {
	}

	@Override
	public boolean doBackButton() {
		// Reports the back press as unhandled; the screen is closed instead by the share dialog's
		// cleanup callback.
		return false;
	}

	@Override
	public void reset() {
	}

	@Override
	public void allocate() {
		// Reuses the play menu screen's background object rather than creating a new one.
		add(Global.playMenuScreen.sceneBG);
		sharePanel = new PanelUI(1.5f*ObjectRegistry.contextParameters.viewWidthInGame, 250, 0, .23137255f, .3019608f, .45f);
		add(sharePanel);

		shareIcon = new UIObject();
		shareIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("gameicon"));
		shareIcon.imageScale.setBaseValue(1.3f);
		sharePanel.add(shareIcon);
		
		PrimativeText t2 = new PrimativeText();
		t2.tf = Global.fontBold;
		t2.textSize = 50f;
		t2.strokeWidth = 0;
		t2.dropShadow = true;
		t2.color = Color.rgb(255, 255, 255);
		t2.setText("RPG CLICKER\nA ONE TOUCH FANTASY RPG.");
    	t2.id = "shareMsg1";
    	t2 = ObjectRegistry.libraryPrimativeText.allocateText(t2);
		t2.alignment = Align.LEFT;
		shareMsg = new UIObject();
		shareMsg.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(t2));
		sharePanel.add(shareMsg);

		msg = new UIObject();
		this.add(msg);
		title = new UIObject();
		this.add(title);

		reposition();
	}

	@Override
	public void reposition() {
		super.reposition();
		if (sharePanel != null) {
			// The banner's bottom edge rests on the view's bottom edge, with the icon near the
			// left and the tagline to its right. The title's top edge sits 85 units below the top
			// of the view.
			sharePanel.setPosition(0, -ObjectRegistry.contextParameters.halfViewHeightInGame + sharePanel.getScaledHalfHeight());
			shareIcon.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + shareIcon.getScaledHalfWidth()*1.3f, sharePanel.getScaledHalfHeight()*.035f);
			shareMsg.setPosition(shareIcon.position.X + shareIcon.getScaledHalfWidth()*1.5f + shareMsg.getScaledHalfWidth(), -shareMsg.getScaledHalfHeight()*.55f);
			title.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - title.getScaledHalfHeight() - 85);
			if (boss != null)
				boss.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame*.5f + boss.getScaledHalfWidth()*.1f, ObjectRegistry.contextParameters.halfViewHeightInGame*.25f);

		}
	}

	public void set(DrawableImage topText, DrawableImage midText, MonsterInfo bossInfo) {
		title.setImage(topText);
		msg.setImage(midText);
		// Puts the stats image's left edge slightly left of centre, by 2% of half the view width,
		// since x adds the image's half-width. The panel term is multiplied by zero and adds
		// nothing.
		msg.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame * .02f + msg.getScaledHalfWidth(), -msg.getScaledHalfHeight()*.35f + sharePanel.getScaledHalfHeight()*0);
		
		// The boss is drawn at 1.45 scale; reposition after adding it places it in the upper-left
		// part of the view.
		boss = ObjectRegistry.superPool.get(Boss.class);
		boss.setMonster(bossInfo);
		boss.imageScale.setBaseValue(1.45f);
		this.add(boss);
		boss.prepForSharing();
		reposition();
	}

	@Override
	public void deallocate() {
	}

	@Override
	public void deactivate() {
		// Cleanup runs only on a real change from active to inactive, so calling deactivate a
		// second time does not recycle the images again.
		if (isActive()) {
			super.deactivate();
			
			// cleanup
			if (boss != null) {
				this.remove(boss);
		    	boss.recycle();
		    	boss = null;
			}
			title.recycleImage();
			msg.recycleImage();
		}
	}
}
