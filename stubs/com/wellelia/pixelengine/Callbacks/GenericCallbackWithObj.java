// Stand-in for the engine's callback with and without a result object: a plain interface.
package com.wellelia.pixelengine.Callbacks;

public interface GenericCallbackWithObj
{
	void doCallback(Object obj);

	void doCallback();
}
