/*
 * Holds the game's sound effects as shared static fields, loaded from raw resources through the
 * engine's sound library and played through the engine's sound system. preload must run before the
 * playThunder, playChestHit, playSwing and playSwipe helpers, because they read these fields
 * directly. The two-clip helpers pick one clip at random and randomize its volume.
 */
package com.wellelia.game;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Sound.Sound;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.rpgclicker.R;

public class MySound {
	
	/**
	 * Single clips, each null until preload assigns it; some names differ from their resource, for
	 * example buy loads cashregister, enemyswing loads swipe2 and book loads swipe1.
	 */
	public static Sound click, stone, levelup, critical, applause, tick, explosion,
	book, buy, coin, equip, equip2, heal, amulet, ring, chestopen, droplet, timeout,
	flame, ice, swing, chicken, smoke, enemyswing, steps, chestdrop;
	/**
	 * Two-clip sets used by the random play helpers; each stays null until preload builds it.
	 */
	public static Sound swipe[], thunder[], chesthit[];
	
	/**
	 * Every field is assigned here, so calling again reassigns all of them and builds new arrays.
	 */
	public static void preload()
	{
		 click = ObjectRegistry.soundLibrary.getSound(R.raw.click);
		 stone = ObjectRegistry.soundLibrary.getSound(R.raw.stone);
		 levelup = ObjectRegistry.soundLibrary.getSound(R.raw.levelup);
		 critical = ObjectRegistry.soundLibrary.getSound(R.raw.critical);
		 applause = ObjectRegistry.soundLibrary.getSound(R.raw.applause);
		 explosion = ObjectRegistry.soundLibrary.getSound(R.raw.explosion);
		 steps = ObjectRegistry.soundLibrary.getSound(R.raw.steps);
		 tick = ObjectRegistry.soundLibrary.getSound(R.raw.tick);
		 timeout = ObjectRegistry.soundLibrary.getSound(R.raw.timeout);
		 buy = ObjectRegistry.soundLibrary.getSound(R.raw.cashregister);
		 coin = ObjectRegistry.soundLibrary.getSound(R.raw.coin);
		 swing = ObjectRegistry.soundLibrary.getSound(R.raw.swing);
		 enemyswing = ObjectRegistry.soundLibrary.getSound(R.raw.swipe2);
		 // Each array holds exactly two clips, so getRandomInt(0, 2) in the helpers must yield
		 // index 0 or 1.
		 swipe = new Sound[2];
		 swipe[0] = ObjectRegistry.soundLibrary.getSound(R.raw.sword);
		 swipe[1] = ObjectRegistry.soundLibrary.getSound(R.raw.sword3);
		 chesthit = new Sound[2];
		 chesthit[0] = ObjectRegistry.soundLibrary.getSound(R.raw.chesthit);
		 chesthit[1] = ObjectRegistry.soundLibrary.getSound(R.raw.chesthit2);
		 chestopen = ObjectRegistry.soundLibrary.getSound(R.raw.chestopen);
		 flame = ObjectRegistry.soundLibrary.getSound(R.raw.flame);
		 ice = ObjectRegistry.soundLibrary.getSound(R.raw.ice);
		 book = ObjectRegistry.soundLibrary.getSound(R.raw.swipe1);
		 heal = ObjectRegistry.soundLibrary.getSound(R.raw.heal);
		 thunder = new Sound[2];
		 thunder[0] = ObjectRegistry.soundLibrary.getSound(R.raw.thunder);
		 thunder[1] = ObjectRegistry.soundLibrary.getSound(R.raw.thunder2);
		 
		 ring = ObjectRegistry.soundLibrary.getSound(R.raw.ring);
		 amulet = ObjectRegistry.soundLibrary.getSound(R.raw.amulet);
		 equip = ObjectRegistry.soundLibrary.getSound(R.raw.equip);
		 equip2 = ObjectRegistry.soundLibrary.getSound(R.raw.equip2);
		 chestdrop = ObjectRegistry.soundLibrary.getSound(R.raw.chestdrop);
		 chicken = ObjectRegistry.soundLibrary.getSound(R.raw.chicken);
		 smoke= ObjectRegistry.soundLibrary.getSound(R.raw.smoke);
		 droplet = ObjectRegistry.soundLibrary.getSound(R.raw.droplet);
	}
	
	public static void allocate()
	{
		 
	}
	
	public static void stopSounds()
	{
		// No null check, so the engine's sound system must exist before this is called.
		ObjectRegistry.soundSystem.stop();
	}
	
	public static void playThunder()
	{
		// Volume falls between 0.6 and 1, so repeated thunder varies in loudness.
		ObjectRegistry.soundSystem.play(thunder[Utility.getRandomInt(0, 2)], false, Utility.getRandomFloat(0.6f, 1f), 1f);
	}
	
	public static void playChestHit()
	{
		ObjectRegistry.soundSystem.play(chesthit[Utility.getRandomInt(0, 2)], false, Utility.getRandomFloat(0.6f, 1f), 1f);
	}
	
	public static void playSwing()
	{
		// Unlike the other helpers, this always plays the same single clip at full volume.
		ObjectRegistry.soundSystem.play(swing, false, 1f, 1f);
	}
	
	public static void playSwipe()
	{
		ObjectRegistry.soundSystem.play(swipe[Utility.getRandomInt(0, 2)], false, Utility.getRandomFloat(0.6f, 1f), 1f);
	}
	
	public static void play(Sound sound, float volume)
	{
		// A missing sound system or sound makes the call do nothing, so it can run before preload
		// without failing.
		if (ObjectRegistry.soundSystem != null && sound != null)
			ObjectRegistry.soundSystem.play(sound, false, volume, 1f);
	}
}
