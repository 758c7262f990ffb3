// Stand-in for the engine's child list of a scene-graph node: kept in order (later = drawn on top);
// updates and draws walk a snapshot, so children may be added or removed while it runs.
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

	void update()
	{
		for(DrawableObject obj : snapshot())
			if(items.contains(obj))
				obj.update();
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
