// Stand-in for the engine's purchase record: a plain value holding the SKU.
package com.wellelia.pixelengine.InAppPurchase;

public class Purchase
{
	private final String sku;

	public Purchase(String sku)
	{
		this.sku = sku;
	}

	public String getSku()
	{
		return sku;
	}
}
