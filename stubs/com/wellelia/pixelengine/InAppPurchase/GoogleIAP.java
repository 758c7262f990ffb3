// Stand-in for the engine's Google Play billing: a plain stand-in, see PixelIAP (no billing service is bound).
package com.wellelia.pixelengine.InAppPurchase;

import android.content.Context;

public class GoogleIAP extends PixelIAP
{
	public GoogleIAP(Context context, String base64PublicKey)
	{
	}
}
