// Stand-in for the engine's physics effect: PhysicsSystem moves the owner each frame; with useGround it
// lands at ground, fires the callback once and ends.
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Physics.PhysicsSystem;
import com.wellelia.pixelengine.Utility.ObjScale;
import com.wellelia.pixelengine.Utility.Vector2;

public class PhysicsEffect extends Effect_2
{
	/** Units per second. */
	public Vector2 velocity = new Vector2();
	/** Units per second squared. */
	public Vector2 force = new Vector2();
	/** Units per second squared along Y (negative = down). */
	public float gravity;
	public float ground;
	public boolean useGround;
	/** Damping per 1/60 s (base value). */
	public ObjScale frictionX = new ObjScale(), frictionY = new ObjScale();

	public PhysicsEffect()
	{
		frictionX.setBaseValue(0f);
		frictionY.setBaseValue(0f);
	}

	public void useGround(boolean on)
	{
		useGround = on;
	}

	public void update()
	{
		if(!mIsActive || mOwner == null)
			return;
		PhysicsSystem.applyPhysics(this);
		if(useGround && mOwner.position.Y < ground)
		{
			mOwner.position.Y = ground;
			velocity.reset();
			complete();
		}
	}

	public void reset()
	{
		super.reset();
		velocity.reset();
		force.reset();
		gravity = 0f;
		ground = 0f;
		useGround = false;
		frictionX.setBaseValue(0f);
		frictionY.setBaseValue(0f);
	}
}
