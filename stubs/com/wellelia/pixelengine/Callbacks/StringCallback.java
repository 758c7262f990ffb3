// Stand-in for the engine's callback with a string: a plain interface.
package com.wellelia.pixelengine.Callbacks;

public interface StringCallback
{
	void doCallback(String msg);
}
