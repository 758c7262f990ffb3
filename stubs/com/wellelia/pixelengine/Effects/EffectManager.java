// Stand-in for the engine's per-object effect list (DrawableObject.mEffectManager): duplicate policy on add,
// per-frame update, finished effects dropped and pooled ones handed back.
package com.wellelia.pixelengine.Effects;

import java.util.ArrayList;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.DrawableObject;

public class EffectManager
{
	private final DrawableObject owner;
	private final ArrayList<Effect_2> effects = new ArrayList<Effect_2>();
	/** Effects dropped while update() runs; recycled when it ends, so a running effect is never handed out again. */
	private final ArrayList<Effect_2> dropped = new ArrayList<Effect_2>();
	private int updating;

	public EffectManager(DrawableObject owner)
	{
		this.owner = owner;
	}

	/** Applies the duplicate policy, then setOwner and activate. Re-adding a running effect restarts it. */
	public void add(Effect_2 effect)
	{
		if(effect.onDuplicateType == Affect.Return)
		{
			for(Effect_2 other : effects)
			{
				if(other != effect && other.mManager == this && other.mIsActive && other.getClass() == effect.getClass())
				{
					if(effect.mManager == null)
						effect.recycle();
					return;
				}
			}
		}
		if(effect.mManager != this)
		{
			effect.mManager = this;
			effects.add(effect);
		}
		effect.setOwner(owner);
		effect.activate();
	}

	/** Called by the owner once per frame. */
	public void update()
	{
		updating++;
		try
		{
			for(Effect_2 effect : effects.toArray(new Effect_2[0]))
			{
				if(effect.mManager == this && effect.mIsActive)
					effect.update();
			}
		}
		finally
		{
			updating--;
		}
		for(int i = effects.size() - 1; i >= 0; i--)
		{
			Effect_2 effect = effects.get(i);
			if(effect.mManager != this)
			{
				effects.remove(i);
			}
			else if(!effect.mIsActive)
			{
				effects.remove(i);
				effect.mManager = null;
				effect.recycle();
			}
		}
		if(updating == 0 && !dropped.isEmpty())
		{
			for(Effect_2 effect : dropped)
			{
				if(effect.mManager == null && !effect.mIsActive)
					effect.recycle();
			}
			dropped.clear();
		}
	}

	/** Drops every effect without deactivate(), callbacks or owner removal; safe from inside a callback. */
	public void recycle()
	{
		for(Effect_2 effect : effects)
		{
			if(effect.mManager != this)
				continue;
			effect.mManager = null;
			effect.mIsActive = false;
			if(effect.mOwner != null)
				effect.onDrop();
			effect.mOwner = null;
			if(updating > 0)
				dropped.add(effect);
			else
				effect.recycle();
		}
		effects.clear();
	}

	/** Number of running effects. */
	public int getCount()
	{
		int count = 0;
		for(Effect_2 effect : effects)
		{
			if(effect.mManager == this && effect.mIsActive)
				count++;
		}
		return count;
	}
}
