// Stand-in for the engine's cross-promotion dialog: a plain stand-in that shows nothing.
package com.wellelia.pixelengine.Promotion;

import java.util.List;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.StringCallback;

public class PromotionDialog
{
	public PromotionDialog(List<Object> promos, StringCallback onIncentive, int delayMs, float width, GenericCallback onClose)
	{
	}

	public void onResume()
	{
	}
}
