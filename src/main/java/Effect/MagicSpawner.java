/*
 * Spawns the visuals and sounds for the player's active magic against GameInfo.hitObject and
 * charges mana for each cast. initMagic loads the shared images and tunes the flame spawn timer or
 * the lightning tint from the magic type and tier. setSpellInterval sets the cast period from
 * spell speed. update, run each frame, drops flame falls on the short timer; on the spell timer it
 * spends mana, fires the effect for the type and calls hitCheck. All state is static, and the
 * spawn methods use the images that initMagic loads.
 */
package Effect;

import android.graphics.Color;

import com.wellelia.game.GameInfo;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.ScaleEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class MagicSpawner {
	/**
	 * Loaded in initMagic; the null checks there keep later calls from loading them again.
	 */
	private static DrawableImage flameball, smoke, lightning, ice, white;
	/**
	 * Scratch position shared by the lightning spawn and by update's flame-fall origin.
	 */
	private static Vector3 tempPos = new Vector3();
	/**
	 * Spacing of flame-fall spawns in update; initMagic sets it per flame tier.
	 */
	private static Timer timer = new Timer(200);
	/**
	 * Spacing between casts; setSpellInterval replaces the default period.
	 */
	private static Timer spellTimer = new Timer(1000);
	private static int lightningColor;

	public enum MagicType {
		Flame, Ice, Lightning;
	}
	
	/**
	 * Resets after setting so the count restarts under the new period.
	 */
	private static void setTimer(long time)
	{
		timer.set(time);
		timer.reset();
	}
	
	public static void initMagic()
	{
		if (lightning == null) {
			lightning = ObjectRegistry.libraryDrawableImage.getNewImage("lightning");
		}
		if (flameball == null) {
			flameball = ObjectRegistry.libraryDrawableImage.getNewImage("flameball");
		}
		if (smoke == null) {
			smoke = ObjectRegistry.libraryDrawableImage.getNewImage("smoke");
		}
		if (ice == null) {
			ice = ObjectRegistry.libraryDrawableImage.getNewImage("ice");
		}
		if (white == null) {
			white = ObjectRegistry.libraryDrawableImage.getNewImage("white");
		}
		
		if(Player.magicType == MagicType.Flame)
		{
			// Higher tiers spawn faster. Tier 1 waits 600, and each tier up to 6 takes 50 off.
			// Tier 7 and above, and any tier below 1, fall to 300.
			switch(Player.magicTierLevel)
			{
			case 1:
				setTimer(600);
				break;
			case 2:
				setTimer(550);
				break;
			case 3:
				setTimer(500);
				break;
			case 4:
				setTimer(450);
				break;
			case 5:
				setTimer(400);
				break;
			case 6:
				setTimer(350);
				break;
			default:
				setTimer(300);
				break;
			}
		}
		else if(Player.magicType == MagicType.Ice)
		{
			setTimer(800);
		}
		else if(Player.magicType == MagicType.Lightning)
		{

			// The tint cycles every six tiers: tiers 6 and 12 give white, tier 7 repeats tier 1,
			// and remainder 5 (or a negative one) takes the default.
			switch(Player.magicTierLevel % 6)
			{
			case 0:
				lightningColor = Color.rgb(255, 255, 255);
				break;
			case 1:
				lightningColor = Color.rgb(251, 255, 189);
				break;
			case 2:
				lightningColor = Color.rgb(182, 226, 182);
				break;
			case 3:
				lightningColor = Color.rgb(219, 233, 252);
				break;
			case 4:
				lightningColor = Color.rgb(255, 227, 160);
				break;
			default:
				lightningColor = Color.rgb(255, 124, 124);
				break;
			}
		}
	}
	
	public static void setSpellInterval()
	{
		// The period shrinks as spell speed grows. For example, a spellSpeedPercent of 0.25 gives
		// 1000 / 1.25 = 800.
		long time = (long)(1000f / (1f + Player.spellSpeedPercent));
		spellTimer.set(time);
		// Elapsed is set to the full period, so the timer starts at its limit instead of at zero.
		spellTimer.setElapsed(time);
	}
	
	public static void update()
	{
		// Neither timer advances while magic is off or no hittable target exists, so both pause.
		if(Player.isMagicActive && GameInfo.hitObject != null && GameInfo.hitObject.isHitable)
		{
			timer.update();
			if(timer.isTimeUp())
			{
				timer.reset();
				

				if(Player.magicType == MagicType.Flame)
				{
					tempPos.X = Utility.getRandomFloat(GameInfo.mapAreaLeft, GameInfo.mapAreaRight);
					tempPos.Y = ObjectRegistry.contextParameters.halfViewHeightInGame;
					// Each flame starts at a random x across the map, at the top of the view. It
					// falls toward the target's bottom edge, with a ground jitter of a quarter of
					// the target's half height.
					Global.playMenuScreen.add(spawnFlameFall(tempPos, GameInfo.hitObject.position.Y - GameInfo.hitObject.getScaledHalfHeight(), GameInfo.hitObject.getScaledHalfHeight() * 0.25f));
				}
			}
			
			spellTimer.update();
			// The cost is 80% of the equipped tier, truncated, with a floor of 1. Tier 1 gives 0,
			// raised to 1; tier 5 gives 4.
			int manaCost = (int)(GameInfo.equippedMagic.tierLevel * 0.8f);
			if(manaCost < 1)
			{
				manaCost = 1;
			}
			
			// isTimeUp is tested first, so useMana is only called, and mana only spent, when a
			// cast is due.
			if(spellTimer.isTimeUp() && Player.isMagicActive && Player.useMana(manaCost))
			{
				spellTimer.reset();
				
				if(Player.magicType == MagicType.Flame)
				{
					// For flame a cast only plays sound; its visuals come from the flame-fall
					// spawns above.
					MySound.play(MySound.flame, 1f);
				}
				else if(Player.magicType == MagicType.Ice)
				{
					spawnIce();
				}
				else if(Player.magicType == MagicType.Lightning)
				{
					spawnLightning(lightningColor);
				}
				
				// Every cast that is paid for calls hitCheck, whatever the magic type.
				GameInfo.hitObject.hitCheck(true);
			}
		}
	}
	
	public static void spawnLightning(int color)
	{
		if(GameInfo.hitObject != null)
		{
			MySound.playThunder();

			// The bolt is anchored at the target's bottom edge, then raised by its own half height
			// so its lower edge sits there.
			tempPos.X = GameInfo.hitObject.position.X;
			tempPos.Y = GameInfo.hitObject.position.Y - GameInfo.hitObject.getScaledHalfHeight(); 
			UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
			ret.setImage(lightning);
			ret.imageScale.setBaseValue(Global.pixelScale);
			ret.setPosition(tempPos);
			ret.color.setColor(color);
			// position offset..
			ret.position.Y += ret.getScaledHalfHeight();

			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setEndOpacity(0);
			fade.removeOnDeactivate = true;
			fade.setWaitTime(200);
			fade.setTimeToFinish(200);
			ret.addEffect(fade);

			// A black-tinted bar sits under the bolt. Its width is 70% of the bolt's width and its
			// height 20% of it. It lasts longer (500 wait plus 500) than the bolt (200 plus 200).
			UIObject black = ObjectRegistry.superPool.get(UIObject.class);
			black.setImage(white);
			// Dividing by the image's own size turns the wanted on-screen size into a scale.
			black.imageScale.setBaseValueX((ret.getScaledWidth() * 0.7f) / black.getWidth());
			black.imageScale.setBaseValueY((ret.getScaledWidth() * 0.2f) / black.getHeight());
			black.setPosition(tempPos);
			black.color.setColor(Color.BLACK);
			black.color.setOpacity(0.5f);
			// position offset..
			black.position.Y += black.getScaledHalfHeight();
			
			FadeEffect fade2 = ObjectRegistry.superPool.get(FadeEffect.class);
			fade2.setEndOpacity(0);
			fade2.removeOnDeactivate = true;
			fade2.setWaitTime(500);
			fade2.setTimeToFinish(500);
			black.addEffect(fade2);
			
			Global.playMenuScreen.add(black);
			Global.playMenuScreen.add(ret);
		}
	}
	public static void spawnIce()
	{
		if(GameInfo.hitObject != null)
		{
			MySound.play(MySound.ice, 1f);
			
			// The ice appears at the target's center height, shifted at random up to a quarter of
			// its half height either way.
			float yBuffer = GameInfo.hitObject.getScaledHalfHeight() * 0.25f;
			UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
			ret.setImage(ice);
			ret.imageScale.setBaseValue(Global.pixelScale);
			ret.setPosition(GameInfo.hitObject.position);
			ret.position.Y = GameInfo.hitObject.position.Y + Utility.getRandomFloat(-yBuffer, yBuffer);

			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setEndOpacity(0);
			fade.removeOnDeactivate = true;
			fade.setWaitTime(300);
			fade.setTimeToFinish(800);
			ret.addEffect(fade);
			Global.playMenuScreen.add(ret);
		}
	}
	public static void spawnSmoke()
	{
		// Needs GameInfo.hitObject to be set, because it is read here without a check.
		float yBuffer = GameInfo.hitObject.getScaledHalfHeight();
		float xBuffer = GameInfo.hitObject.getScaledHalfWidth() * 0.5f;
		UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
		ret.setImage(smoke);
		ret.imageScale.setBaseValue(Global.pixelScale);
		ret.setPosition(GameInfo.hitObject.position);
		ret.position.X = GameInfo.hitObject.position.X + Utility.getRandomFloat(-xBuffer, xBuffer);
		// Smoke starts in the target's lower quarter, from its bottom edge upward. It lies within
		// a quarter of the target's width either side of center.
		ret.position.Y = GameInfo.hitObject.position.Y - yBuffer + Utility.getRandomFloat(0, yBuffer * 0.5f);

		ScaleEffect scale = ObjectRegistry.superPool.get(ScaleEffect.class);
		scale.setEndSize(Global.pixelScale * 1.5f);
		scale.setTimeToFinish(500);
		ret.addEffect(scale);
		ret.color.setOpacity(0.75f);

		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0);
		fade.removeOnDeactivate = true;
		fade.setWaitTime(300);
		fade.setTimeToFinish(400);
		ret.addEffect(fade);

		Global.playMenuScreen.add(ret);
	}
	public static void spawnFlame()
	{
		if(GameInfo.hitObject != null)
		{
			MySound.play(MySound.flame, 1f);

			float yBuffer = GameInfo.hitObject.getScaledHalfHeight();
			UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
			ret.setImage(flameball);
			ret.imageScale.setBaseValue(Global.pixelScale);
			ret.setPosition(GameInfo.hitObject.position);
			// The flameball is placed between the target's bottom edge and a quarter of its half
			// height below center.
			ret.position.Y = GameInfo.hitObject.position.Y + Utility.getRandomFloat(-yBuffer, -yBuffer * 0.25f);
			ScaleEffect scale = ObjectRegistry.superPool.get(ScaleEffect.class);
			scale.setEndSize(Global.pixelScale * 2f);
			scale.setTimeToFinish(500);
			ret.addEffect(scale);

			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setEndOpacity(0);
			fade.removeOnDeactivate = true;
			fade.setWaitTime(300);
			fade.setTimeToFinish(800);
			ret.addEffect(fade);
			Global.playMenuScreen.add(ret);
		}
	}
	public static UIObject spawnFlameFall(Vector3 position, float ground, float yBuffer)
	{
		UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
		ret.setImage(flameball);
		ret.imageScale.setBaseValue(Global.pixelScale);
		ret.setPosition(position);

		FlameFallEffect pe = ObjectRegistry.superPool.get(FlameFallEffect.class);
		// Starts downward at 1000 with gravity off; FlameFallEffect handles landing and fading.
		pe.velocity.Y = -1000f;
		pe.gravity = 0f;
		pe.useGround(true);
		// Each flame gets its own ground within yBuffer of the given line, so landings spread
		// vertically.
		pe.ground = Utility.getRandomFloat(-yBuffer, yBuffer) + ground;
		ret.addEffect(pe);
		
		return ret;
	}
}
