// Stand-in for the engine's in-app billing base: a plain stand-in that answers unpaid (nothing bought, nothing restored).
// It keeps no callbacks: a store would call them, and none is here.
package com.wellelia.pixelengine.InAppPurchase;

import java.util.List;

import android.content.Intent;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPArryCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPCallback;

public abstract class PixelIAP
{
	// the SKU lists matter only to a real store
	public void addToConsumable(List<String> skus)
	{
	}

	public void addToPremium(List<String> skus)
	{
	}

	// without a store none of these callbacks is ever called
	public void setOnInventoryFinish(GenericCallback callback)
	{
	}

	public void setOnConsumeProduct(PixelIAPCallback callback)
	{
	}

	public void setOnPremiumBought(PixelIAPCallback callback)
	{
	}

	public void setOnPremiumFound(PixelIAPArryCallback callback)
	{
	}

	// restore finds nothing
	public void setup()
	{
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	// no store: nothing is bought
	public void buySKU(String sku)
	{
	}
}
