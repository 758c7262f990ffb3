// Stand-in for the engine's Amazon billing: a plain stand-in, see PixelIAP.
package com.wellelia.pixelengine.InAppPurchase;

public class AmazonIAP extends PixelIAP
{
}
