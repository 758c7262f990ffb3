// Stand-in for the engine's touchable node: in its update it reads this frame's pointer events, hit-tests
// them against its scaled world bounds, and reports down, move, up and press (down and up inside, while
// pressable and visible). Events it handles are marked invalid, so screens below do not act on them.
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.Input.InputEventPointer.InputState;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Sound.Sound;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public abstract class TouchableObject extends DrawableObject
{
	public boolean isPressable = true;
	public Sound sound;
	private boolean touched;

	public abstract void onTouch(InputEventPointer pointer);

	public abstract void onDown(InputEventPointer pointer);

	public abstract void onMove(InputEventPointer pointer);

	public abstract void onUp(InputEventPointer pointer);

	public abstract void onPressed(InputEventPointer pointer);

	/** Cancels the press in progress. */
	public void resetTouch()
	{
		touched = false;
		resetChildren(this);
	}

	// A cancelled press also cancels those of the buttons inside (a row dragged away under the finger).
	private static void resetChildren(DrawableObject obj)
	{
		for(LinkedListNode n = obj.getChildrenRoot(); n != null; n = n.Next)
			if(n.object instanceof TouchableObject)
				((TouchableObject) n.object).resetTouch();
			else if(n.object instanceof DrawableObject)
				resetChildren((DrawableObject) n.object);
	}

	@Override
	public void update()
	{
		// Children first: a button drawn inside a touchable (an inventory row's Equip) takes the tap before its parent.
		super.update();
		checkTouch();
	}

	private void checkTouch()
	{
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		while(walker != null && parent != null)
		{
			Object obj = walker.object;
			walker = walker.Next;
			if(!(obj instanceof InputEventPointer) || !((InputEventPointer) obj).isValid)
				continue;
			InputEventPointer e = (InputEventPointer) obj;
			if(e.state == InputState.DownEvent)
			{
				if(isVisible() && pointIntersection(e.down.X, e.down.Y))
				{
					touched = true;
					e.isValid = false;
					onTouch(e);
					if(isPressable)
						onDown(e);
				}
			}
			else if(touched && e.state == InputState.MoveEvent)
			{
				onTouch(e);
				onMove(e);
			}
			else if(touched && e.state == InputState.UpEvent)
			{
				touched = false;
				onTouch(e);
				if(!isPressable)
					continue;
				onUp(e);
				if(isVisible() && pointIntersection(e.up.X, e.up.Y))
				{
					e.isValid = false;
					onPressed(e);
				}
			}
		}
	}
}
