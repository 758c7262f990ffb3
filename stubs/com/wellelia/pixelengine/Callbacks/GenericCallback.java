// Stand-in for the engine's plain callback: a plain interface.
package com.wellelia.pixelengine.Callbacks;

public interface GenericCallback
{
	void doCallback();
}
