/*
 * Shows the gold counter bar across the top of the view: a brick background stretched to the view
 * width, with a label showing the player's gold. activate slides the bar in from the right over
 * 300 ms on the transition layer and refreshes the number. close slides it back out and
 * deactivates from the move's callback. ShopScreen reads goldPanel's height to lay itself out
 * below the bar, so this screen must be allocated first.
 */
package com.wellelia.game.Screens;

import com.wellelia.game.DrawableLongNumber;
import com.wellelia.game.Global;
import com.wellelia.game.Player;
import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;

public class ShopUI extends Screen {
	public UIObject goldPanel;
	private UIObject goldLabel;
	private DrawableLongNumber worth;
	
	@Override
	public void activate() {
		// Only an inactive bar restarts the slide, so repeated activate calls do not jump it back
		// off-screen.
		if (!isActive()) {
			clearEffects();
			setPosition(ObjectRegistry.contextParameters.viewWidthInGame, 0);
			MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
			move.setFinalPosition(0, 0);
			move.setTimeToFinish(300);
			addEffect(move);
			ObjectRegistry.screenManager.addToTransitionLayer(this);
			setWorthUI(Player.gold);
		}
	}
	
	@Override
	public void deactivate() {
		if (isActive()) {
			ObjectRegistry.screenManager.removeFromTransitionLayer(this);
		}
	}
	
	@Override
	public void preloadTextures() {
		
	}
	
	@Override
	public void allocate() {
		
		goldPanel = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage("bg_brick2");
		goldPanel.setImage(image);
		add(goldPanel);
		worth = new DrawableLongNumber();
	   
    	worth.setStyle(Global.mWhiteNumberTextures);
    	worth.showDollar = true;
    	
    	goldLabel = new UIObject();
    	goldLabel.setImage(worth);

    	add(goldLabel);
    	setWorthUI(Player.gold);
		
		reposition();
	}
	
	
	public void reposition() {
		if (goldPanel == null) {
			return;
		}
		super.reposition();
		// Uniform scale that fits the image width to the view. The panel is then pinned to the top
		// edge, and the label sits 0.8 of its own height below that edge.
		goldPanel.imageScale.setBaseValue((float)ObjectRegistry.contextParameters.viewWidthInGame / goldPanel.getImage().getWidth());
		
		goldPanel.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame-goldPanel.getScaledHalfHeight());
		goldLabel.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame-goldLabel.getScaledHeight()*0.8f);
	}
	
	
	@Override
	public boolean doBackButton() {
		return false;
	}
	
	/**
	 * Returns false on every call. Deactivation waits for the 300 ms slide-out to finish.
	 */
	public boolean close() {
		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setFinalPosition(ObjectRegistry.contextParameters.viewWidthInGame, 0);
		move.setTimeToFinish(300);
		move.setCallback(new GenericCallback() {
			public void doCallback() {
				ShopUI.this.deactivate();
			}
		});
		addEffect(move);
		return false;
	}
	
	public void setWorthUI(MyLong set) {
		// Returns when called before allocate has built the label. Both activate and allocate call
		// it with Player.gold.
		if (worth == null || goldLabel == null) {
			return;
		}
		
		worth.setNumber(set);
		
		float width = worth.getAbsoluteWidth();
		// The label uses scale 1.3 unless its width at that scale exceeds 90% of the view;
		// then it is fitted to 96%. For a view 1000 wide and a number 800 wide, 1.3 × 800 = 1040 >
		// 900, giving 0.96 × 1000 / 800 = 1.2.
		if (1.3f * width > ObjectRegistry.contextParameters.viewWidthInGame * 0.9f) {
			goldLabel.imageScale.setBaseValue(ObjectRegistry.contextParameters.viewWidthInGame * 0.96f / width);
		}
		else {
			goldLabel.imageScale.setBaseValue(1.3f);
		}
	}

	@Override
	public void deallocate() {
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void doScreenAction(int action) {
		
	}
}
