// Stand-in for the engine's text primitive: the text and its style; sized by Paint measuring it.
package com.wellelia.pixelengine.Graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.pixelengine.ObjectRegistry;

public class PrimativeText
{
	public Typeface tf;
	public float textSize;
	/** Packed ARGB. */
	public int color;
	public Paint.Align alignment;
	/** Cache key in LibraryPrimativeText; null means not shared. */
	public String id;
	public float lineSpacing;
	public float strokeWidth;
	public boolean dropShadow;
	/** Height of the text block, filled when measured. */
	public float stringHeight;

	private String text = "";
	/** Bumped by setText; a measurement is kept for one version. */
	int version;
	private int measuredVersion = -1;
	int width = 1, height = 1;

	public void setText(String text)
	{
		this.text = text;
		version++;
	}

	public String getText()
	{
		return text;
	}

	public static Typeface getTypefaceFromAsset(String name)
	{
		return Typeface.createFromAsset(ObjectRegistry.context.getAssets(), name);
	}

	/**
	 * Widest line by Paint, height = lines*textSize + gaps*lineSpacing; at least 1x1. Where Paint
	 * does not measure glyphs (Robolectric's legacy graphics gives one unit per character), a line
	 * takes the 0.6 em advance of the game's monospaced font per character.
	 */
	void measure()
	{
		if(measuredVersion == version)
			return;
		measuredVersion = version;
		Paint paint = new Paint();
		paint.setTypeface(tf);
		paint.setTextSize(textSize);
		String[] lines = String.valueOf(text).split("\n", -1);
		boolean measures = paint.measureText("MM") > 2;
		float w = 0;
		for(String line : lines)
			w = Math.max(w, measures ? paint.measureText(line) : line.length() * 0.6f * textSize);
		float h = lines.length * textSize + (lines.length - 1) * lineSpacing;
		width = Math.max(1, (int) Math.ceil(w));
		height = Math.max(1, (int) Math.ceil(h));
		stringHeight = height;
	}
}
