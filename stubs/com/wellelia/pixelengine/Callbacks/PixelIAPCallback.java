// Stand-in for the engine's billing callback for one purchase: a plain interface.
package com.wellelia.pixelengine.Callbacks;

import com.wellelia.pixelengine.InAppPurchase.Purchase;

public interface PixelIAPCallback
{
	void doCallback(Purchase purchase);
}
