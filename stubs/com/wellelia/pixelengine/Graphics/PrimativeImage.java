// Stand-in for the engine's texture primitive: a named size; drawing records it in the DrawList.
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

public class PrimativeImage
{
	public String name;
	public int width, height, baseWidth;
	public float baseScale = 1;
	/** Set for text images: the label and size follow its current text. */
	PrimativeText text;
	private int textVersion = -1;

	PrimativeImage(String name, int width, int height)
	{
		this.name = name;
		this.width = width;
		this.height = height;
		this.baseWidth = width;
	}

	/** A text image, sized by Paint measuring the text. */
	PrimativeImage(PrimativeText text)
	{
		this.text = text;
		refresh();
	}

	/** Re-takes a text image's size after setText. */
	void refresh()
	{
		if(text == null)
			return;
		text.measure();
		if(textVersion == text.version)
			return;
		textVersion = text.version;
		name = "\"" + String.valueOf(text.getText()).replace("\n", "\\n") + "\"";
		width = baseWidth = text.width;
		height = text.height;
	}

	public void draw(RenderElement re, int[] crop)
	{
		record(re);
	}

	public void draw(RenderElement re, Canvas cv)
	{
		record(re);
	}

	private void record(RenderElement re)
	{
		refresh();
		DrawList.add(name, re.position.X, re.position.Y, width * re.scaleX, height * re.scaleY, re.alpha, re.screenSpace);
	}
}
