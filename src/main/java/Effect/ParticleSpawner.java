/*
 * Builds pooled particle objects driven by MyPhysicsEffect. spawnParticle sets size, launch
 * velocity from an angle and magnitude, friction and ground, and the other methods build on it.
 * spawnParticleArc makes one colored spark scattered around a point, and spawnParticles adds
 * several to a container. The spawnStream overloads add a slow, fading particle, or recycle it
 * when no container is given. The white image is loaded on first use and shared.
 */
package Effect;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class ParticleSpawner {
	private static DrawableImage white;
	private static Vector3 tempPos = new Vector3();
	
	public static UIObject spawnParticle(Vector3 position, float radianDirection, float magnitude, float speed, float gravity, float ground, boolean useGround, DrawableImage img)
	{
		UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
		ret.setImage(img);
		// Dividing by the image size makes every particle pixelScale across on each axis, whatever
		// the source dimensions.
		ret.imageScale.setBaseValueX(Global.pixelScale / ret.getImage().getWidth());
		ret.imageScale.setBaseValueY(Global.pixelScale / ret.getImage().getHeight());
		ret.setPosition(position);

		MyPhysicsEffect pe = ObjectRegistry.superPool.get(MyPhysicsEffect.class);
		pe.velocity.X = (float) (Math.cos(radianDirection) * magnitude);
		pe.velocity.Y = (float) (Math.sin(radianDirection) * magnitude);
		// Friction is the inverse of speed. The streams pass 999, giving about 0.000005 on X, so
		// they barely slow down.
		pe.frictionX.setBaseValue(0.005f / speed);
		pe.frictionY.setBaseValue(0.002f / speed);
		pe.gravity = gravity;
		pe.useGround(useGround);
		pe.ground = ground;
		ret.addEffect(pe);
		return ret;
	}
	
	public static UIObject spawnParticleArc(Vector3 position, float speed, float ground)
	{
		if (white == null) {
			white = ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("white");
		}

		float magnitude = Utility.getRandomInt(370, 2000);
		// An angle from 2π to 3π matches 0 to π, so sin is never negative and each spark starts
		// moving upward or sideways.
		float direction = Utility.getRandomFloat((float) Math.PI * 2, (float) Math.PI * 3);
		tempPos.setVector(position);
		tempPos.X += Utility.getRandomFloat(-40, 40);
		tempPos.Y += Utility.getRandomFloat(-80, 80);
		// The strong negative gravity pulls sparks back down onto the given ground.
		UIObject ret = spawnParticle(tempPos, direction, magnitude, speed, -4900.8f, ground, true, white);
		
		// Only results 0, 1 and 2 set a color; any other value leaves the color untouched here.
		int color = Utility.getRandomInt(0, 3);
		if(color == 0)
		{
			int value = Utility.getRandomInt(95, 105);
			ret.color.setColorByte(value, value + 7, value - 1, 255);
		}
		else if(color == 1)
		{
			int value = Utility.getRandomInt(250, 255);
			ret.color.setColorByte(value, value, value, 255);
		}
		else if(color == 2)
		{
			int value = Utility.getRandomInt(178, 198);
			ret.color.setColorByte(value, value - 124, value - 174, 255);
		}
		return ret;
	}
	
	public static void spawnStream(DrawableObject container, Vector3 pos, float direction, int fadeTime, int color)
	{
		if (white == null) {
			white = ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("white");
		}

		// Speed 999, zero gravity and no ground make the particle drift in a nearly straight line
		// until its fade ends.
		UIObject ret = spawnParticle(pos, direction, Utility.getRandomInt(200, 300), 999, 0, 0, false, white);
		ret.color.setColor(color);
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0);
		fade.removeOnDeactivate = true;
		fade.setWaitTime(300);
		fade.setTimeToFinish(fadeTime);
		ret.addEffect(fade);
		
		if(container != null)
		{
			container.add(ret);
		}
		else
		{
			// With no container to hold it, the new particle is recycled straight away.
			ret.recycle();
		}
	}
	public static void spawnStream(DrawableObject container, Vector3 pos, float direction, int fadeTime, int color, float scale, DrawableImage image)
	{
		UIObject ret = spawnParticle(pos, direction, Utility.getRandomInt(200, 300), 999, 0, 0, false, image);
		ret.color.setColor(color);
		// Replaces the size-normalizing scale that spawnParticle set with the given scale.
		ret.imageScale.setBaseValue(scale);
		
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0);
		fade.removeOnDeactivate = true;
		fade.setWaitTime(300);
		fade.setTimeToFinish(fadeTime);
		ret.addEffect(fade);

		if(container != null)
		{
			container.add(ret);
		}
		else
		{
			ret.recycle();
		}
	}
	
	public static void spawnParticles(DrawableObject container, Vector3 pos, float speed, float ground)
	{
		int count = Utility.getRandomInt(2, 5);
		spawnParticles(container, count, pos, speed, ground);
	}
	public static void spawnParticles(DrawableObject container, int count, Vector3 pos, float speed, float ground)
	{
		// The container must be non-null here; it is not checked as it is in spawnStream.
		for(int i=0;i<count;i++)
		{
			container.add(spawnParticleArc(pos, speed, ground));
		}
	}
}
