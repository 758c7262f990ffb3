// Stand-in for the engine's callback that carries one object: a plain abstract class.
package com.wellelia.pixelengine.Callbacks;

public abstract class GenericCallbackObj implements GenericCallback
{
	public Object obj;

	public GenericCallbackObj(Object obj)
	{
		this.obj = obj;
	}
}
