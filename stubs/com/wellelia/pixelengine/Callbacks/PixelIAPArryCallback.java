// Stand-in for the engine's billing callback for a list of owned purchases: a plain interface.
package com.wellelia.pixelengine.Callbacks;

import java.util.ArrayList;

import com.wellelia.pixelengine.InAppPurchase.Purchase;

public interface PixelIAPArryCallback
{
	void doCallback(ArrayList<Purchase> purchases);
}
