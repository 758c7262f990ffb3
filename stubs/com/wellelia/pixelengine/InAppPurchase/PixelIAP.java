// Stand-in for the engine's in-app billing base: a plain stand-in that answers unpaid (nothing bought, nothing restored).
// It never calls the registered callbacks; a test delivers a purchase by calling them through the getters.
package com.wellelia.pixelengine.InAppPurchase;

import java.util.List;

import android.content.Intent;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPArryCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPCallback;

public abstract class PixelIAP
{
	private PixelIAPCallback onConsumeProduct;
	private PixelIAPCallback onPremiumBought;
	private PixelIAPArryCallback onPremiumFound;

	// the SKU lists matter only to a real store
	public void addToConsumable(List<String> skus)
	{
	}

	public void addToPremium(List<String> skus)
	{
	}

	// the inventory is never queried, so this never runs
	public void setOnInventoryFinish(GenericCallback callback)
	{
	}

	public void setOnConsumeProduct(PixelIAPCallback callback)
	{
		onConsumeProduct = callback;
	}

	public void setOnPremiumBought(PixelIAPCallback callback)
	{
		onPremiumBought = callback;
	}

	public void setOnPremiumFound(PixelIAPArryCallback callback)
	{
		onPremiumFound = callback;
	}

	public PixelIAPCallback getOnConsumeProduct()
	{
		return onConsumeProduct;
	}

	public PixelIAPCallback getOnPremiumBought()
	{
		return onPremiumBought;
	}

	public PixelIAPArryCallback getOnPremiumFound()
	{
		return onPremiumFound;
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
