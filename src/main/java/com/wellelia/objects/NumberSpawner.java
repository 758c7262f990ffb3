/*
 * Builds short-lived floating labels (damage numbers, crit numbers, coin amounts, signed number
 * gains and a "miss" image), taking each label and effect from ObjectRegistry.superPool. The
 * damage variant launches the label with a physics effect that flies it up and lets it fall back
 * to a ground line. The crit, coin, gain and miss variants attach a move to 150 units above the
 * spawn point plus a delayed fade to zero opacity. spawnDmgNumber and spawnCrtNumber only return
 * the object, so the caller must add it to a layer. spawnCoinNumber and spawnNumberUp add it to
 * the play menu screen's fgLayer, and spawnMiss adds it to the play menu screen itself.
 */
package com.wellelia.objects;

import Effect.MyPhysicsEffect;

import com.wellelia.game.DrawableShortNumber;
import com.wellelia.game.Global;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class NumberSpawner
{

	/**
	 * The label lands up to 40 units either side horizontally and up to 80 vertically from pos,
	 * and is then thrown by a physics effect whose downward pull is stopped at the given ground
	 * value.
	 */
	public static UIObject spawnDmgNumber(Vector3 pos, DrawableShortNumber num, float s, int color, float ground)
	{
		UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
		ret.setImage(num);
		ret.imageScale.setBaseValue(s);
		ret.setPosition(pos.X + Utility.getRandomFloat(-40, 40), pos.Y + Utility.getRandomFloat(-80, 80));
		ret.color.setColor(color);

		// The random int becomes the launch speed, between 370 and 2400.
		float spd = Utility.getRandomInt(370, 2400);
		// launch upward, between 45 and 135 degrees
		float dir = Utility.getRandomFloat(0.7853982f, 2.3561945f);
		MyPhysicsEffect pe = ObjectRegistry.superPool.get(MyPhysicsEffect.class);
		// Splits the speed by the launch angle: at 1000 speed and 45 degrees each axis gets about
		// 707. At 90 degrees all of it goes to Y. Across the range, X runs from positive to
		// negative, so labels spread to both sides.
		pe.velocity.X = (float) (spd * Math.cos(dir));
		pe.velocity.Y = (float) (spd * Math.sin(dir));
		// Horizontal friction is larger than vertical, so sideways drift dies down faster than the
		// rise and fall.
		pe.frictionX.setBaseValue(0.005f);
		pe.frictionY.setBaseValue(0.002f);
		// Negative gravity pulls back against the positive Y launch, so the label arcs over and
		// drops toward ground.
		pe.gravity = -4900.8f;
		pe.useGround(true);
		pe.ground = ground;
		ret.addEffect(pe);

		return ret;
	}

	/**
	 * Wraps the value in a pooled short-number drawable styled with the damage-number textures,
	 * then uses the drawable overload above.
	 */
	public static UIObject spawnDmgNumber(Vector3 pos, MyLong num, float s, int color, float ground)
	{
		DrawableShortNumber dr = ObjectRegistry.superPool.get(DrawableShortNumber.class);
		dr.setStyle(Global.dmgNumberTextures);
		dr.setNumber(num);

		return spawnDmgNumber(pos, dr, s, color, ground);
	}

	public static UIObject spawnCrtNumber(Vector3 pos, MyLong num, float s, int color)
	{
		DrawableShortNumber dr = ObjectRegistry.superPool.get(DrawableShortNumber.class);
		dr.setStyle(Global.dmgNumberTextures);
		dr.setNumber(num);
		UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
		ret.setImage(dr);
		ret.imageScale.setBaseValue(s);
		// Same random jitter as a damage number, but the move below aims at pos.X, so the
		// horizontal jitter is pulled back to the centre while rising.
		ret.setPosition(pos.X + Utility.getRandomFloat(-40, 40), pos.Y + Utility.getRandomFloat(-80, 80));
		ret.color.setColor(color);
		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setFinalPosition(pos.X, pos.Y + 150);
		move.setTimeToFinish(600);
		ret.addEffect(move);
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0f);
		fade.removeOnDeactivate = true;
		// The fade starts at 350 and ends at 650, so it finishes 50 after the 600-long rise.
		fade.setWaitTime(350);
		fade.setTimeToFinish(300);
		ret.addEffect(fade);

		return ret;
	}

	public static UIObject spawnCoinNumber(Vector3 pos, MyLong num)
	{
		DrawableShortNumber dr = ObjectRegistry.superPool.get(DrawableShortNumber.class);
		dr.setStyle(Global.dmgNumberTextures);
		dr.setNumber(num);
		UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
		ret.setImage(dr);
		// Fixed yellow tint at 0.35 scale, placed exactly at pos with no jitter.
		ret.imageScale.setBaseValue(.35f);
		ret.color.setColor(1f, 1f, 0f, 1f);
		ret.color.setOpacity(1);
		ret.setPosition(pos);
		// Called before the move and fade are attached, so it does not act on them.
		ret.mEffectManager.recycle();
		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setFinalPosition(pos.X, pos.Y + 150);
		move.setTimeToFinish(600);
		ret.addEffect(move);
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0f);
		fade.removeOnDeactivate = true;
		// Fade runs from 300 to 550, ending 50 before the 600-long rise does.
		fade.setWaitTime(300);
		fade.setTimeToFinish(250);
		ret.addEffect(fade);

		Global.playMenuScreen.fgLayer.add(ret);

		return ret;
	}

	/**
	 * Shows an int with a plus sign, centred, tinted with the given color. Its fade runs from 500
	 * to 1000, so it stays visible 400 past the end of the rise.
	 */
	public static UIObject spawnNumberUp(Vector3 pos, int num, PixelColor color)
	{
		DrawableNumber dr = ObjectRegistry.superPool.get(DrawableNumber.class);
		dr.setAlignment(DrawableNumber.AlignCenter);
		dr.showPlusMinus = DrawableNumber.ShowPlus;
		dr.setStyle(Global.dmgNumberTextures);
		dr.setNumber(num);
		UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
		ret.setImage(dr);
		ret.imageScale.setBaseValue(.5f);
		ret.color.setColor(color);
		ret.color.setOpacity(1);
		ret.setPosition(pos);
		ret.mEffectManager.recycle();
		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setFinalPosition(pos.X, pos.Y + 150);
		move.setTimeToFinish(600);
		ret.addEffect(move);
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0f);
		fade.removeOnDeactivate = true;
		fade.setWaitTime(500);
		fade.setTimeToFinish(500);
		ret.addEffect(fade);

		Global.playMenuScreen.fgLayer.add(ret);

		return ret;
	}

	public static UIObject spawnMiss(Vector3 pos)
	{
		UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
		// A library image rather than a number, drawn at 2.5 scale in opaque red.
		ret.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("miss"));
		ret.imageScale.setBaseValue(2.5f);
		ret.color.setColor(1f, 0f, 0f, 1f);
		ret.color.setOpacity(1);
		ret.setPosition(pos);
		ret.mEffectManager.recycle();
		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setFinalPosition(pos.X, pos.Y + 150);
		move.setTimeToFinish(600);
		ret.addEffect(move);
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0f);
		fade.removeOnDeactivate = true;
		fade.setWaitTime(300);
		fade.setTimeToFinish(250);
		ret.addEffect(fade);

		// Added to the screen itself, not its fgLayer like the coin and gain labels.
		Global.playMenuScreen.add(ret);

		return ret;
	}

}
