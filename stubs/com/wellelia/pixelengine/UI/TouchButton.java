// Stand-in for the engine's button: a press plays its sound (when set) and runs its callback (when set).
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.TouchableObject;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;

public class TouchButton extends TouchableObject
{
	private GenericCallback callback;

	public void setCallback(GenericCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onTouch(InputEventPointer pointer)
	{
	}

	@Override
	public void onDown(InputEventPointer pointer)
	{
	}

	@Override
	public void onMove(InputEventPointer pointer)
	{
	}

	@Override
	public void onUp(InputEventPointer pointer)
	{
	}

	@Override
	public void onPressed(InputEventPointer pointer)
	{
		if(sound != null && ObjectRegistry.soundSystem != null)
			ObjectRegistry.soundSystem.play(sound, false, 1f, 1f);
		if(callback != null)
			callback.doCallback();
	}
}
