// Stand-in for the engine's glyph number: an int drawn with a glyph set (0-9, plus at 10).
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public class DrawableNumber extends Drawable
{
	public static final byte AlignLeft = 0, AlignCenter = 2;
	public static final byte ShowPlus = 2;
	private static final byte AlignRight = 1;
	private static final int PlusIndex = 10;

	public byte showPlusMinus;
	private byte mAlignment;
	private TFixedSizeArray<PrimativeImage> mStyle;
	private boolean mHasNumber;
	private int mNumber;

	public DrawableNumber()
	{
		color = new PixelColor4();
	}

	public void setAlignment(byte alignment)
	{
		mAlignment = alignment;
	}

	public void setStyle(TFixedSizeArray<PrimativeImage> style)
	{
		mStyle = style;
		mImage = style.get(0);
	}

	public void setNumber(int number)
	{
		mNumber = number;
		mHasNumber = true;
	}

	/** Glyphs left to right; the sign is shown only for ShowPlus on a number >= 0 (no minus glyph in the set). */
	private PrimativeImage[] glyphs()
	{
		if(!mHasNumber || mStyle == null)
			return new PrimativeImage[0];
		String digits = Long.toString(Math.abs((long) mNumber));
		boolean plus = showPlusMinus == ShowPlus && mNumber >= 0;
		PrimativeImage[] out = new PrimativeImage[digits.length() + (plus ? 1 : 0)];
		int n = 0;
		if(plus)
			out[n++] = mStyle.get(PlusIndex);
		for(int i = 0; i < digits.length(); i++)
			out[n++] = mStyle.get(digits.charAt(i) - '0');
		return out;
	}

	@Override
	public int getWidth()
	{
		int w = 0;
		for(PrimativeImage g : glyphs())
			w += g.width;
		return Math.max(1, w);
	}

	@Override
	public int getHeight()
	{
		int h = 0;
		for(PrimativeImage g : glyphs())
			h = Math.max(h, g.height);
		if(h == 0 && mImage != null)
			h = mImage.height;
		return Math.max(1, h);
	}

	public void update()
	{
	}

	public void setFlip(boolean horzFlip, boolean vertFlip)
	{
	}

	public void draw(RenderElement re)
	{
		PrimativeImage[] glyphs = glyphs();
		float total = 0;
		for(PrimativeImage g : glyphs)
			total += g.width * re.scaleX;
		float origin = re.position.X;
		float x = origin;
		if(mAlignment == AlignCenter)
			x = origin - total / 2;
		else if(mAlignment == AlignRight)
			x = origin - total;
		for(PrimativeImage g : glyphs)
		{
			float w = g.width * re.scaleX;
			re.position.X = x + w / 2;
			g.draw(re, mCrop);
			x += w;
		}
		re.position.X = origin;
	}

	public void draw(RenderElement re, Canvas cv)
	{
		draw(re);
	}

	@Override
	public void reset()
	{
		mHasNumber = false;
		mNumber = 0;
		showPlusMinus = 0;
		mAlignment = AlignLeft;
	}
}
