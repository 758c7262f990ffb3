/*
 * Game-specific hooks for the engine thread. preload fills the shared object pool with fixed
 * counts of effects, entities and UI objects, then loads sounds and global assets. allocate builds
 * the global game objects and activates the menu and UI screens. initialize applies the sound
 * setting and requests share tags from the web, storing the reply in Global.shareTags. The stop,
 * update, reset and pause hooks do nothing here.
 */
package com.wellelia.game;

import Effect.BlinkEffect;
import Effect.FlameFallEffect;
import Effect.MyPhysicsEffect;
import Effect.SquishEffect;

import com.wellelia.objects.Boss;
import com.wellelia.objects.Chest;
import com.wellelia.objects.EquipmentInfo;
import com.wellelia.objects.EquipmentItem;
import com.wellelia.objects.Monster;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.JumpEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Effects.MoveToPosSpeed;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.Effects.RotateEffect;
import com.wellelia.pixelengine.Effects.ScaleEffect;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;

public class MyGameThread extends EngineThread{

	@Override
	public void stop() {
		
	}
	
	@Override
	public void preload() {
		// Each call reserves the given count of instances of one class in the "objectPool" pool,
		// for example 120 UIObjects and 110 FadeEffects.
		ObjectRegistry.superPool.allocate("objectPool", MoveToPos.class, 50);
		ObjectRegistry.superPool.allocate("objectPool", ChangeColorEffect.class, 10);
		ObjectRegistry.superPool.allocate("objectPool", UIObject.class, 120);
		ObjectRegistry.superPool.allocate("objectPool", RotateEffect.class, 30);
		ObjectRegistry.superPool.allocate("objectPool", FadeEffect.class, 110);
		ObjectRegistry.superPool.allocate("objectPool", InputEventPointer.class, 50);
		ObjectRegistry.superPool.allocate("objectPool", JumpEffect.class, 10);
		ObjectRegistry.superPool.allocate("objectPool", BlinkEffect.class, 5);
		ObjectRegistry.superPool.allocate("objectPool", SquishEffect.class, 10);
		ObjectRegistry.superPool.allocate("objectPool", BobbleScaleEffect.class, 5);
		ObjectRegistry.superPool.allocate("objectPool", Boss.class, 5);
		ObjectRegistry.superPool.allocate("objectPool", Monster.class, 5);
		ObjectRegistry.superPool.allocate("objectPool", Chest.class, 5);
		ObjectRegistry.superPool.allocate("objectPool", PhysicsEffect.class, 5);
		ObjectRegistry.superPool.allocate("objectPool", MyPhysicsEffect.class, 100);
		ObjectRegistry.superPool.allocate("objectPool", DrawableShortNumber.class, 30);
		ObjectRegistry.superPool.allocate("objectPool", ScaleEffect.class, 30);
		ObjectRegistry.superPool.allocate("objectPool", FlameFallEffect.class, 30);
		ObjectRegistry.superPool.allocate("objectPool", EquipmentInfo.class, 30);
		ObjectRegistry.superPool.allocate("objectPool", EquipmentItem.class, 30);
		ObjectRegistry.superPool.allocate("objectPool", MoveToPosSpeed.class, 2);

		// Sounds and Global's assets load after all pool allocations.
		MySound.preload();
        Global.preload();
	}
	
	@Override
	public void allocate() {
		// Global.allocate runs first because both screens activated below are reached through
		// Global.
		Global.allocate();

		// Passes null, so no callback is supplied with the text load request.
		ObjectRegistry.gameRenderer.requestTextLoadCallback(null);

		Global.playMenuScreen.activate();
		Global.uiScreen.activate();
	}
	
	@Override
	public void initialize() {

		ObjectRegistry.soundSystem.setSound(PixelEngineSettings.isSoundOn);

		//GetShareTags function. Stores the share tags fetched from the web.
		GenericCallbackWithObj getShareTagCallback = new GenericCallbackWithObj() {
			@Override
			public void doCallback(Object obj) {
				Global.shareTags = (String) obj;
			}

			@Override
			public void doCallback() {

			}
		};

		// The request uses the platform value "all" and the game name from PixelEngineSettings,
		// with no fourth argument.
		String platform = "all";
		PixelHelper.getInfoFromWeb(platform, PixelEngineSettings.GameName, getShareTagCallback, null);

	}
	
	@Override
	public void update() {
		
	}
	
	@Override
	public void reset() {
		
	}
	
	@Override
	public void showPauseScreenAndPause() {
		
	}
}
