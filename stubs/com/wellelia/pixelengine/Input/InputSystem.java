// Stand-in for the engine's input system: touches from the UI thread are queued and handed to the game
// as pooled InputEventPointers at the start of the next frame; what the screens leave is cleared at its end.
package com.wellelia.pixelengine.Input;

import java.util.ArrayList;

import android.view.MotionEvent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.EngineLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class InputSystem
{
	private static int maxPointer = 1;
	private static boolean blockInput;

	public EngineLinkedList inputEvents = new EngineLinkedList();
	private final ArrayList<float[]> pending = new ArrayList<float[]>();
	private float originX, originY, lastX, lastY;

	public static void setMaxPointer(int max)
	{
		maxPointer = max;
	}

	public static void setBlockInput(boolean block)
	{
		blockInput = block;
	}

	public synchronized boolean onTouchEvent(MotionEvent e)
	{
		if(blockInput || e.getActionIndex() >= maxPointer)
			return false;
		int type;
		switch(e.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				type = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				type = 1;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				type = 2;
				break;
			default:
				return false;
		}
		pending.add(new float[] {type, e.getX(), ObjectRegistry.contextParameters.viewHeight - e.getY()});
		return true;
	}

	/** Called by the engine at the start of a frame. */
	public synchronized void processPending()
	{
		for(float[] p : pending)
		{
			InputEventPointer event = ObjectRegistry.superPool.get(InputEventPointer.class);
			if(p[0] == 0)
			{
				originX = p[1];
				originY = p[2];
				event.state = InputEventPointer.InputState.DownEvent;
			}
			else
				event.state = p[0] == 1 ? InputEventPointer.InputState.MoveEvent : InputEventPointer.InputState.UpEvent;
			if(p[0] != 2)
			{
				lastX = p[1];
				lastY = p[2];
			}
			else
				event.up.setVector(p[1], p[2]);
			event.origin.setVector(originX, originY);
			event.down.setVector(lastX, lastY);
			inputEvents.add(event);
		}
		pending.clear();
	}

	/** Recycles and drops every event of this frame. */
	public void clearEvents()
	{
		LinkedListNode node = inputEvents.getRoot();
		while(node != null)
		{
			LinkedListNode next = node.Next;
			if(node.object instanceof InputEventPointer)
				((InputEventPointer) node.object).recycle();
			node = next;
		}
		inputEvents.clear();
	}
}
