// Stand-in for the engine's cross-promotion service: a plain stand-in; the promotion server never answers.
package com.wellelia.pixelengine.Promotion;

import java.util.ArrayList;

import com.wellelia.pixelengine.Callbacks.GenericCallback;

public class PixelPromotion
{
	public static ArrayList<Object> promoList = new ArrayList<>();

	public static void getPromoAndImagesFromServer(GenericCallback onResult)
	{
	}
}
