// Stand-in for the engine's child list of a scene-graph node: kept in order (later = drawn on top);
// updates (last first) and draws walk a snapshot, so children may be added or removed while it runs.
package com.wellelia.pixelengine;

import java.util.ArrayList;

public class DrawableObjectList
{
	private final DrawableObject owner;
	final ArrayList<DrawableObject> items = new ArrayList<DrawableObject>();

	DrawableObjectList(DrawableObject owner)
	{
		this.owner = owner;
	}

	/** Appends the object, or moves it to the end when it is already here. */
	public void add(DrawableObject obj)
	{
		items.remove(obj);
		items.add(obj);
		obj.parent = owner;
	}

	void remove(DrawableObject obj)
	{
		if(items.remove(obj) && obj.parent == owner)
			obj.parent = null;
	}

	/** Recycles every child and empties the list. */
	public void recycle()
	{
		for(DrawableObject obj : snapshot())
		{
			remove(obj);
			obj.recycle();
		}
	}

	void clear()
	{
		for(DrawableObject obj : snapshot())
			remove(obj);
	}

	// Last child first: touchables read taps in their update, so what is drawn on top takes a tap first
	// (ArmorScreen's clear header covers the list below it, not the slots added after it).
	void update()
	{
		DrawableObject[] all = snapshot();
		for(int i = all.length - 1; i >= 0; i--)
			if(items.contains(all[i]))
				all[i].update();
	}

	public void scheduleForDraw()
	{
		float[] world = owner.getWorld();
		for(DrawableObject obj : snapshot())
			obj.drawTree(world);
	}

	DrawableObject[] snapshot()
	{
		return items.toArray(new DrawableObject[items.size()]);
	}
}
