// Stand-in for the engine's physics step: one frame of velocity, gravity, force and friction for a PhysicsEffect.
package com.wellelia.pixelengine.Physics;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.Utility.TimeSystem;

public class PhysicsSystem
{
	public static void applyPhysics(PhysicsEffect effect)
	{
		DrawableObject owner = effect.getOwner();
		if(owner == null)
			return;
		float dt = TimeSystem.ElapsedTime / 1000f;
		effect.velocity.X += effect.force.X * dt;
		effect.velocity.Y += (effect.force.Y + effect.gravity) * dt;
		// Friction is a damping share per 1/60 s, scaled to the frame length.
		float frames = dt * 60f;
		effect.velocity.X *= (float) Math.pow(Math.max(0f, 1f - effect.frictionX.getBase()), frames);
		effect.velocity.Y *= (float) Math.pow(Math.max(0f, 1f - effect.frictionY.getBase()), frames);
		owner.position.X += effect.velocity.X * dt;
		owner.position.Y += effect.velocity.Y * dt;
	}
}
