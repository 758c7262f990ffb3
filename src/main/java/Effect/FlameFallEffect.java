/*
 * Moves a falling flame with the physics system. Once it drops below ground, the flame is held
 * there, grows to twice its base scale and fades out, and the pending callback is handed to the
 * fade. While it is still above ground, each timer100 expiry drops a small white square at its
 * position and gives it a new random horizontal force.
 */
package Effect;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.Effects.ScaleEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Physics.PhysicsSystem;
import com.wellelia.pixelengine.Utility.Utility;

public class FlameFallEffect extends PhysicsEffect
{	
	/**
	 * Makes the landing branch add the scale and fade only once per use; reset clears it so pooled
	 * reuse starts fresh.
	 */
	private boolean isFading;
	
	public FlameFallEffect()
	{
		
	}
	public void update()
	{
		PhysicsSystem.applyPhysics(this);
		
		if(useGround)
		{
			if(mOwner.position.Y < ground)
			{
				mOwner.position.Y = ground;
				if(!isFading)
				{
					ScaleEffect scale = ObjectRegistry.superPool.get(ScaleEffect.class);
					scale.setEndSize(mOwner.imageScale.getBase() * 2);
					scale.setTimeToFinish(700);
					mOwner.addEffect(scale);
					
					velocity.reset();
					isFading = true;

					FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
					fade.setCallback(callback);
					fade.setTimeToFinish(800);
					fade.removeOnDeactivate = true;
					mOwner.addEffect(fade);
					// Cleared after being given to the fade, so this effect no longer holds the
					// callback.
					callback = null;
				}
			}
			else
			{
				if(ObjectRegistry.timeSystem.timer100.isTimeUp() && mOwner.position.Y > ground)
				{
					UIObject ret = ObjectRegistry.superPool.get(UIObject.class);
					ret.setImage(ObjectRegistry.libraryDrawableImage.getNewImageWithQuad("white"));
					ret.imageScale.setBaseValue(Global.pixelScale * 2);
					ret.setPosition(mOwner.position);
					
					FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
					fade.setEndOpacity(0);
					fade.removeOnDeactivate = true;
					fade.setWaitTime(200);
					fade.setTimeToFinish(200);
					ret.addEffect(fade);
					
					Global.playMenuScreen.add(ret);
					force.X = Utility.getRandomFloatRange(4000, 6000);
				}
			}
		}
	}
	
	public void reset()
	{
		isFading = false;
		super.reset();
	}
}
