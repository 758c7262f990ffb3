/*
 * Runs the physics system on its owner. When the owner reaches ground, it is held there and
 * horizontal friction rises so it slows. If fadeOut is set, which reset makes the default, a
 * single fade carrying the pending callback is added.
 */
package Effect;

import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Physics.PhysicsSystem;

public class MyPhysicsEffect extends PhysicsEffect
{
	public boolean fadeOut;
	private boolean isFading;

	public void update()
	{
		PhysicsSystem.applyPhysics(this);
		
		if(useGround)
		{
			if(mOwner.position.Y < ground)
			{
				frictionX.setBaseValue(0.12f);
				mOwner.position.Y = ground;
				if(!isFading && fadeOut)
				{
					isFading = true;
					
					FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
					fade.setCallback(callback);
					fade.removeOnDeactivate = true;
					mOwner.addEffect(fade);
					callback = null;
				}
			}
		}
	}
	
	public void reset()
	{
		isFading = false;
		fadeOut = true;
		super.reset();
	}
}
