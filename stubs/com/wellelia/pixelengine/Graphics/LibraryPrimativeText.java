// Stand-in for the engine's text cache: texts with an id are shared while they show the same thing.
package com.wellelia.pixelengine.Graphics;

import java.util.HashMap;

public class LibraryPrimativeText
{
	/** Set by the game; nothing to free in the stand-in. */
	public static boolean isAutoDealloc;

	private final HashMap<String, PrimativeText> byId = new HashMap<String, PrimativeText>();

	/**
	 * Returns the cached text with t's id when it has the same text and style, else measures t and
	 * (with an id) caches it in its place. Some ids do not hold the text (ChestDialog "TAKE" uses the
	 * dialog text's id, ShareScreen "shareMsg1"), so a bare id match could show stale words.
	 */
	public PrimativeText allocateText(PrimativeText t)
	{
		if(t.id != null)
		{
			PrimativeText cached = byId.get(t.id);
			if(cached != null && sameLook(cached, t))
				return cached;
		}
		t.measure();
		if(t.id != null)
			byId.put(t.id, t);
		return t;
	}

	private static boolean sameLook(PrimativeText a, PrimativeText b)
	{
		return String.valueOf(a.getText()).equals(b.getText()) && a.tf == b.tf && a.textSize == b.textSize
				&& a.color == b.color && a.lineSpacing == b.lineSpacing && a.strokeWidth == b.strokeWidth
				&& a.dropShadow == b.dropShadow;
	}
}
