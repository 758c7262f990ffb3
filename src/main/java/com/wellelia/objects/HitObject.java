/*
 * Base for things the player can strike. hitCheck() decides whether an attack lands and routes it
 * to one of three damage hooks that subclasses implement: plain, critical or magic. It also moves
 * the tutorial forward on certain taps. kill() applies the on-kill effects of the four armor slots
 * held by the armor screen.
 */
package com.wellelia.objects;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.Player;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.Utility;

public abstract class HitObject extends DrawableObject {
	public int dex;//People with higher dex are harder to hit.
	public boolean isHitable;
	
	public HitObject()
	{
		super();
		// Children are kept through recycle so pooled instances can be reused.
		keepChildrenOnRecycle = true;
	}
	
	/**
	 * Returns true when damage was applied. For magicHit it applies passive damage at 0.35 scale
	 * with no hit roll. Otherwise it rolls against hitChance and then against Player.criticalRate.
	 */
	public boolean hitCheck(boolean magicHit)
	{
		float hitChance;
		
		// Early stages add a bonus of 48 - (stage + 1) * 2 to both accuracy and dex, floored at 0.
		// From stage 17 on, the bonus is 25 - (stage + 1), reaching 0 at stage 24. For example, at
		// stage 0 with accuracy 10 and dex 20: 0.30 + 56 * 0.70 / 66, about 0.89. Accuracy above
		// dex can push the chance past 1, which means a guaranteed hit.
		if (Global.currentStageLinear < 17)
		{
			hitChance = 0.30f + (Player.accuracy + Player.accuracyBonus + Math.max((48 - (Global.currentStageLinear + 1) * 2), 0)) * 0.70f / (dex + Math.max((48 - (Global.currentStageLinear + 1) * 2), 0));
		}
		else
		{
			hitChance = 0.30f + (Player.accuracy + Player.accuracyBonus + Math.max((25 - (Global.currentStageLinear + 1)), 0)) * 0.70f / (dex + Math.max((25 - (Global.currentStageLinear + 1)), 0));
		}
		
		// The Story step consumes the first tap as a miss even for magic hits. Boss, Retreat,
		// Chest and AutoClicker end the tutorial and swallow only non-magic taps.
		if (Player.tutorial == Player.Tutorial.Story)
		{
			Player.setTutorial(Player.Tutorial.Tap);
			return false;
		}
		else if (Player.tutorial == Player.Tutorial.Boss || Player.tutorial == Player.Tutorial.Retreat || Player.tutorial == Player.Tutorial.Chest || Player.tutorial == Player.Tutorial.AutoClicker)
		{
			Player.setTutorial(Player.Tutorial.None);
			if (!magicHit) return false;
		}
		// The first Prestige tap starts the AutoClicker tutorial once, recorded in the
		// "AutoTutorial" preference; later ones end the tutorial.
		if (Player.tutorial == Player.Tutorial.Prestige)
		{
			if (!PixelHelper.getPrefBoolean("AutoTutorial", false))
			{
				PixelHelper.setPrefBoolean("AutoTutorial", true);
				Player.setTutorial(Player.Tutorial.AutoClicker);
			}
			else
			{
				Player.setTutorial(Player.Tutorial.None);
			}
			if (!magicHit) return false;
		}
		
		if (magicHit)
		{
			hitMagic(Player.passiveDamage, 0.35f);
		}
		else
		{
			if (Utility.getRandomFloat(0, 1) > hitChance)
			{//Miss	
				// Miss feedback appears only for hittable targets, but the call still returns
				// false either way.
				if (isHitable)
				{
					MySound.playSwing();
					NumberSpawner.spawnMiss(position);
				}
				return false;
			}
			
			if (Utility.getRandomFloat(0, 1) < Player.criticalRate)
			{//Critical Hit
				// Damage works on a temporary copy, so Player.activeDamage is unchanged. The copy
				// is scaled by a random 1.5 to 2.0, then criticalDamageBonus is added: 100 with a
				// roll of 1.8 gives 180 plus the bonus. It is freed after hitCritical.
				MyLong damage = MyLong.getTemp().set(Player.activeDamage);
				damage.multFloat(Utility.getRandomFloat(1.5f, 2.0f));
				damage.add(Player.criticalDamageBonus);
				hitCritical(damage);
				damage.free();
				
				if (isHitable) Global.uiScreen.flashScreen();
			}
			else
			{
				hit(Player.activeDamage);
			}	
		}
		return true;
	}
	
	@Override
	public void reset() {
		super.reset();
		isHitable = true;
	}
	
	public abstract void hit(MyLong damage);
	public abstract void hitCritical(MyLong damage);
	public abstract void hitMagic(MyLong damage, float scale);
	
	/**
	 * Resolves on-kill equipment effects for the helm, armor, shield and boot slots, in that
	 * order.
	 */
	public void kill()
	{
		Player.resolveEquipOnKill(this, Global.armorScreen.helm);
		Player.resolveEquipOnKill(this, Global.armorScreen.armor);
		Player.resolveEquipOnKill(this, Global.armorScreen.shield);
		Player.resolveEquipOnKill(this, Global.armorScreen.boot);
	}
}
