// Stand-in for the engine's pooled pointer event: screen pixels, X from the left, Y up from the bottom.
// origin = where the pointer went down, down = its latest position, up = where it was released.
package com.wellelia.pixelengine.Input;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.Utility.Vector2;

public class InputEventPointer extends BaseObject
{
	public enum InputState { DownEvent, MoveEvent, UpEvent }

	public InputState state;
	public boolean isValid;
	public Vector2 origin = new Vector2();
	public Vector2 down = new Vector2();
	public Vector2 up = new Vector2();

	@Override
	public void reset()
	{
		state = null;
		isValid = true;
		origin.setVector(0, 0);
		down.setVector(0, 0);
		up.setVector(0, 0);
	}
}
