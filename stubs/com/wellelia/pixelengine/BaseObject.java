// Stand-in for the engine's pooled object base: reset() restores defaults, recycle() hands a pooled
// instance back to ObjectRegistry.superPool (idempotent; objects made with new are only reset).
package com.wellelia.pixelengine;

public class BaseObject
{
	/** Set by ObjectPool on the instances it creates. */
	boolean pooled;
	/** True while the instance waits in the pool. */
	boolean inPool;

	public BaseObject()
	{
	}

	public void reset()
	{
	}

	public void recycle()
	{
		if(inPool)
			return;
		if(pooled && ObjectRegistry.superPool != null)
			ObjectRegistry.superPool.release(this);
	}
}
