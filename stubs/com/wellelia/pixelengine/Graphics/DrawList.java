// Stand-in for the renderer's output: what would be drawn this frame, recorded as a list (no OpenGL).
package com.wellelia.pixelengine.Graphics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawList
{
	public static class Item
	{
		public final String label;
		/** Centre and size: game units (origin at screen centre, Y up), or pixels when screenSpace. */
		public final float x, y, w, h, alpha;
		public final boolean screenSpace;

		Item(String label, float x, float y, float w, float h, float alpha, boolean screenSpace)
		{
			this.label = label;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			this.alpha = alpha;
			this.screenSpace = screenSpace;
		}

		@Override
		public String toString()
		{
			return String.format(java.util.Locale.ROOT, "%s @(%.0f,%.0f) %.0fx%.0f a=%.2f%s",
					label, x, y, w, h, alpha, screenSpace ? " screen" : "");
		}
	}

	private static ArrayList<Item> current = new ArrayList<Item>();
	private static List<Item> last = Collections.emptyList();

	public static void begin()
	{
		current = new ArrayList<Item>();
	}

	public static void add(String label, float x, float y, float w, float h, float alpha, boolean screenSpace)
	{
		if(alpha <= 0)
			return;
		current.add(new Item(label, x, y, w, h, alpha, screenSpace));
	}

	public static void end()
	{
		last = Collections.unmodifiableList(current);
		current = new ArrayList<Item>();
	}

	public static List<Item> lastFrame()
	{
		return last;
	}
}
