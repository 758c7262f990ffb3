/*
 * Spawns a pooled gold-coin sprite scattered around a point, launches it on a random physics arc
 * toward a ground line, and in the physics callback credits the amount, plays the coin sound and
 * shows the number.
 */
package com.wellelia.objects;

import Effect.MyPhysicsEffect;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class CoinSpawner {
	public static UIObject spawnCoins(Vector3 v,MyLong value,float ground){
		final UIObject ret=ObjectRegistry.superPool.get(UIObject.class);
		ret.setImage(ObjectRegistry.libraryDrawableImage.getRecyclableImage("gold"));
		ret.imageScale.setBaseValue(Global.pixelScale);
		ret.color.setOpacity(1);
		ret.setPosition(v.X+Utility.getRandomFloat(-40, 40), v.Y+Utility.getRandomFloat(-80, 80));
		// The value is copied into a pooled temp because crediting happens later; the callback
		// frees it, so it must fire once.
		final MyLong temp=MyLong.getTemp().set(value);
		MyPhysicsEffect pe=ObjectRegistry.superPool.get(MyPhysicsEffect.class);
		// Speed 800–1500; e.g. 1000 at angle 2.5π gives velocity (0, 1000).
		float mag=Utility.getRandomInt(800, 1500);
		// angle between 2*PI and 3*PI
		float rot=Utility.getRandomFloat(6.2831855f, 9.424778f);
		pe.velocity.X=(float) (mag*Math.cos(rot));
		pe.velocity.Y=(float) (mag*Math.sin(rot));
		pe.frictionX.setBaseValue(.005f);
		pe.frictionY.setBaseValue(.002f);
		pe.gravity=-4900.8f;
		pe.ground=ground;
		pe.useGround(true);
		pe.setCallback(new GenericCallback() {
			
			@Override
			public void doCallback() {
				Global.addMoney(temp);
				MySound.play(MySound.coin,1);
				NumberSpawner.spawnCoinNumber(ret.position, temp);
				temp.free();
			}

		});
		ret.addEffect(pe);
		Global.playMenuScreen.fgLayer.add(ret);
		
		return ret;
	}
	
}
