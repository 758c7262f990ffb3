/*
 * Shows a green full-view background with the logo centred on screen while loading runs. Once the
 * load thread reports Ready, update calls bootstrap2 a single time, guarded by isFirst. After
 * that, each time the 3000 timer runs out while the engine thread is in ReadyWait, the engine
 * thread is toggled and the timer restarts. Back presses are not handled.
 */
package com.wellelia.game.Screens;

import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.LoadThread;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.Timer;

public class LogoScreen extends Screen  {

	private boolean isFirst = true;
	private Timer timer = new Timer(3000);
	private Timer logoTimer = new Timer(1500);
	private UIObject bg;
	private UIObject logo;
	
	@Override
	public void activate() {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void doScreenAction(int aAction) {

	}

	@Override
	public void update() {
		
		if(isFirst && ObjectRegistry.loadthread.loadState == LoadThread.LoadState.Ready)
		{
			isFirst = false;
			
			ObjectRegistry.engine.bootstrap2(ObjectRegistry.engineThread);
		}
		else if(!isFirst)
		{
			timer.update();
			logoTimer.update();
			if(timer.isTimeUp() && ObjectRegistry.engineThread.mEngineState == EngineThread.EngineState.ReadyWait)
			{
				ObjectRegistry.engine.toggleEngineThread();
				timer.reset();
			}

		}
	}

	@Override
	public void scheduleForDraw() {
				
		drawableObjectList.scheduleForDraw();
	}

	@Override
	public void preloadTextures() {

		ObjectRegistry.libraryPrimative.allocateTexture("wellelia_logo");

	}

	@Override
	public void allocate() {

		drawableObjectList.recycle();
		
		bg = new UIObject();
		// The quad is scaled to twice the view size in each direction, so it covers the whole view
		// from a centred position; reposition repeats this scaling after a size change.
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		bg.setImage(image);
		bg.color.setColorByte(151, 195, 142, 255);
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame*2 / image.getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame*2 / image.getHeight());
		drawableObjectList.add(bg);
		
		logo = new UIObject();
		logo.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("wellelia_logo"));
		// With isScreenSpace set, the logo is positioned in screen pixels at half the view width
		// and height, which is the screen centre.
		logo.setPosition(ObjectRegistry.contextParameters.halfViewWidth, ObjectRegistry.contextParameters.halfViewHeight);
		logo.isScreenSpace = true;
		logo.imageScale.setBaseValue(1.5f);
		drawableObjectList.add(logo);
		
	}

	@Override
	public void reposition() {

		super.reposition();

		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame*2 / bg.getImage().getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame*2 / bg.getImage().getHeight());

	}

	@Override
	public void deallocate() {

	}

	@Override
	public void reset() {

	}

	@Override
	public boolean doBackButton() {
		// Returning false leaves the back press unhandled by this screen.
		return false;
	}

}
