/*
 * Draws a full-screen colored panel with an optional centred label. The panel fades in, a
 * caller-supplied callback runs while the screen is covered, then the panel fades out and the
 * screen removes itself. Input is blocked from activate until deactivate. allocate must run before
 * setText or setColor, since both write to the panel and label it creates. set, setCallback and
 * the text calls configure the next activate.
 */
package com.wellelia.game.Screens;

import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;

public class TransitionScreen extends Screen {
	private UIObject panel;
	private UIObject label;
	private GenericCallback callback;
	/**
	 * End opacity of the fade-in; the panel rises from 0 to this value.
	 */
	private float opcaity = 1;
	/**
	 * Times are in milliseconds. The defaults give a 300 fade-in, a 100 pause and a 300 fade-out.
	 */
	private long waitTime = 100;
	private long fadeOutTime = 300;
	private long fadeInTime = 300;
	
	public TransitionScreen() {
		isColorChild = true;
		setBlocking(true);
	}
	
	public void setText(String text, PixelColor color) {
		PrimativeText pText = new PrimativeText();
		pText.tf = Global.font;
		pText.textSize = 95;
		pText.color = color.getColorInt();
		pText.setText(text);
		pText = ObjectRegistry.libraryPrimativeText.allocateText(pText);
		pText.alignment = Paint.Align.CENTER;
		// The text goes through allocateText and the returned object is used. Alignment is set
		// after that call, and the label gets a recyclable image of it.
		label.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage(pText));
	}

	/**
	 * Same as the other setText, but the label is scene and stage number joined by a space; for
	 * example, "Forest" and 3 give "Forest 3".
	 */
	public void setText(String scene, int subStage, PixelColor color) {
		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 95;
		text.color = color.getColorInt();
		text.setText(scene + " " + subStage);
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.CENTER;
		label.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage(text));
	}
	
	public void setColor(int color) {
		panel.color.setColor(color);
	}
	
	public void setCallback(GenericCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * The argument order is wait, fade-in, fade-out, which differs from the field declaration
	 * order.
	 */
	public void set(long waitTime, long fadeInTime, long fadeOutTime) {
		this.waitTime = waitTime;
		this.fadeInTime = fadeInTime;
		this.fadeOutTime = fadeOutTime;
	}
	
	@Override
	public void activate() {
		if (!mIsActive) {
			mIsActive = true;
			panel.color.color[3] = 0;
			// fade in, run the callback, wait, then fade out and deactivate
			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setTimeToFinish(fadeInTime);
			fade.setEndOpacity(opcaity);
			fade.setCallback(new GenericCallback() {
				@Override
				public void doCallback() {
					// The callback runs once, at full cover, and the label is made visible at that
					// point. Clearing it means a later activate without setCallback skips this
					// step and leaves the label hidden.
					if (callback != null) {
						label.color.setOpacity(1f);
						callback.doCallback();
						callback = null;
					}
					// A zero-length fade with a wait acts as a timer: after waitTime the label
					// drops to invisible, and its callback starts the panel fade-out. With the
					// defaults, the fade-in ends at 300 ms, the label hides about 100 ms later,
					// and the screen deactivates after a further 300 ms.
					FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
					fade.setWaitTime(waitTime);
					fade.setTimeToFinish(0);
					fade.setEndOpacity(0);
					fade.setCallback(new GenericCallback() {
						@Override
						public void doCallback() {
							FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
							fade.setTimeToFinish(fadeOutTime);
							fade.setEndOpacity(0);
							fade.setCallback(new GenericCallback() {
								@Override
								public void doCallback() {
									TransitionScreen.this.deactivate();
								}
							});
							// Effects are cleared before each add, so at that point only the new
							// fade drives the panel or label.
							panel.clearEffects();
							panel.addEffect(fade);
						}
					});
					label.clearEffects();
					label.addEffect(fade);
				}
			});
			
			panel.clearEffects();
			panel.addEffect(fade);
			InputSystem.setBlockInput(true);
			ObjectRegistry.screenManager.addToTransitionLayer(this);
		}
	}
	
	@Override
	public void deactivate() {
		if (mIsActive) {
			// The label is hidden again, so the next activation keeps it invisible until the
			// callback step.
			label.color.setOpacity(0);
			mIsActive = false;
			InputSystem.setBlockInput(false);
			ObjectRegistry.screenManager.removeFromTransitionLayer(this);
		}
	}
	
	@Override
	public void preloadTextures() {
		ObjectRegistry.libraryPrimative.allocateTexture("whitescreen");
	}
	
	@Override
	public void allocate() {
		panel = new UIObject();
		panel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("whitescreen"));
		// Scaled to 1.2 times the view in each direction so the panel overfills every edge.
		panel.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame*1.2f / panel.getWidth());
		panel.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame*1.2f / panel.getHeight());
		panel.setPosition(0, 0, 1);
		add(panel);
	
		label = new UIObject();
		label.color.setOpacity(0);
		add(label);
		super.reposition();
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

	@Override
	public boolean doBackButton() {
		return false;
	}
}
