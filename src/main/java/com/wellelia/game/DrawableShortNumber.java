/*
 * Renders a large number as a row of digit images, shortening values at or above shortenAfter into
 * a coefficient followed by k, m, repeated b or two-digit suffix images. setStyle must supply the
 * glyph set first: it sets mReference (digits at indexes 0 to 9, symbols from plusIndex on) and
 * mImage, the glyph whose size drives all widths. setNumber rebuilds mTextures only when the value
 * changes, storing glyphs least significant first. Both draw methods walk that list backwards, so
 * the first glyph added ends up rightmost, laid out around the render position.
 */
package com.wellelia.game;

import android.graphics.Canvas;

import com.wellelia.objects.MyLong;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.Graphics.RenderElement;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public class DrawableShortNumber extends Drawable 
{
	private PrimativeImage mRefImage;
	/**
	 * Copy of the last value shown; setNumber compares against it to skip rebuilding the glyph
	 * list.
	 */
	private MyLong mNumber;
	/**
	 * Values below this are written out in full; reset puts it back to 1000.
	 */
	public long shortenAfter = 1000;
	
	private TFixedSizeArray<PrimativeImage> mTextures; // for current image equal to the clip sprite
	private TFixedSizeArray<PrimativeImage> mReference;
	/**
	 * Glyph indexes in the style set after the ten digits: plus 10, dot 11, k 12, m 13, b 14,
	 * percent 15. The two-digit suffixes use indexes 16 to 25.
	 */
	public static int plusIndex = 10;
	public static int dotIndex = plusIndex+1;
	public static int kIndex = dotIndex+1;
	public static int mIndex = kIndex+1;
	public static int bIndex = mIndex+1;
	public static int percentIndex = bIndex+1;
	public boolean showPercent;
	/**
	 * Extra spacing per glyph; setStyle makes it minus a quarter of the glyph width, so
	 * neighbouring glyphs overlap slightly.
	 */
	private float mTracking;

	public DrawableShortNumber() {      
		color = new PixelColor4();
		mTextures = new TFixedSizeArray<PrimativeImage>(280);
		mTracking = 0;
		mRefImage = ObjectRegistry.libraryPrimative.allocateTexture("num_white_x");
		mNumber = new MyLong();
		reset();
	}
	
	//will fill mTextures with "current power, current coefficient"
	public void setNumber(MyLong num)
	{
		// Rebuilds when the value changed or nothing is built yet, as after reset.
		if(!mNumber.equal(num) || mTextures.getCount() <= 0)
		{
			mNumber.set(num);
			mTextures.clear();
			int order = num.getRank();
			if(num.lessThan(shortenAfter))
			{
				long temp;
				// Full form: every lower rank contributes all 17 digits, least significant first,
				// so its inner zeros are kept; only the top rank stops once its remaining value is
				// zero. For 42 this adds 2, then 4, then stops, and drawing in reverse shows 42.
				for (int i = 0; i <= order; i++)
				{
					if(showPercent)
					{
						mTextures.add(mReference.get(percentIndex));
					}
					temp =  num.number[i];
					for (int j = 0; j < 17; j++) //17 digits per rank 
					{
						mTextures.add(mReference.get((int)(temp % 10)));
						temp /= 10;
						if(i==order && (temp <= 0.999f)) //skip any zeros on the highest rank
						{
							break;
						}
					}
				}
			}
			else
			{
				double coefficient = 0;
				int a;
				
				// Builds the leading digits as a value in [1,10); when the top rank holds under
				// 100, the next rank's digits supply the precision it lacks.
				if(mNumber.number[order] < 100 && order > 0)
				{
					coefficient = mNumber.number[order]+mNumber.number[order-1]/(1E+17);
					if(mNumber.number[order] >= 1)
						coefficient /= Math.pow(10, (long)Math.log10(mNumber.number[order]));
				}
				else
				{
					if(mNumber.number[order] >= 1)
						coefficient = ((double)mNumber.number[order])/Math.pow(10, (long)Math.log10(mNumber.number[order]));
				}
				// order becomes the total digit count, rank times 17 plus the digits of the top
				// rank: 12345 gives 0*17 + 4.09 + 1, cast to 5.
				if(mNumber.number[order] >= 1)
					order = (int) (order*17 + Math.log10(mNumber.number[order]) + 1);
				
				a = (order-1)/9; //find out how many 9 digit intervals are in this
				if(showPercent)
				{
					mTextures.add(mReference.get(percentIndex));
				}
				
				// Up to 21 digits use one b per nine-digit group and k or m for the rest, with the
				// coefficient scaled to keep the digits left of that suffix. For 12345: a is 0,
				// order 5 is over 3, 1.2345 becomes 12.345 and k is added.
				if((a < 2) || (a == 2 && (order - 18) <= 3)) //short enough for k/m/b suffixes?
				{
					order = order - a*9;
					if(order > 6) //is it in the millions?
					{
						coefficient *=  Math.pow(10, order-7);
					}
					else if(order > 3) //is it in the thousands?
					{
						coefficient *=  Math.pow(10, order-4);
					}
					else if(order > 0) //dont show decimal if order is 0 and condition was met
					{
						coefficient *=  Math.pow(10, order-1);
					}
					//add the b's
					for (int i = 0; i < a; i++)
					{
						mTextures.add(mReference.get(bIndex));
					}
					//add the m'ss
					if(order > 6) //is it in the millions?
					{
						mTextures.add(mReference.get(mIndex));
					}
					else if(order > 3) //is it in the thousands?
					{
						mTextures.add(mReference.get(kIndex));
					}
				}	
				else //above a b
				{
					// Longer values get two suffix glyphs derived from the digits beyond 18; for
					// 22 digits order is 4, the scale is 10^0, suffix number 0 follows, and index
					// 16 is added twice.
					order = order - 18;
					//find a, the number of rank multiples in order
					a = order/3; 
					if(order % 3 == 0)
						a--;
					a = a*3+1;
					coefficient *=  Math.pow(10, order-a);
					order = order - 1;

					a = order/3-1;
					if (a < 0) {
						mTextures.add(mReference.get(percentIndex)); // %
					} 
					else {
						// two-digit suffix index
						int highb = (a / 10) % 10 + 16;
						int lowb = a % 10 + 16;
						mTextures.add(mReference.get(lowb));
						mTextures.add(mReference.get(highb));
					}
				}
				
				// Rounds to two decimals, but only the integer part is drawn, so 12.345 shows as
				// 12k.
				coefficient = (coefficient*100);
				coefficient = Math.round(coefficient)/100.0;
				boolean dot = false;
				int dotPos = 0;
				//corrects for coefficients between 0 and 10
				if(num.greaterThanEqual(1000) && coefficient < 10)
				{
					dot = true;
					dotPos = 1;
					coefficient *= Math.pow(10, 1);
				}
				int i = 0;
				do
				{
					i++;
					mTextures.add(mReference.get((int)(coefficient%10)));
					coefficient /= 10;
					if(i == dotPos && dot)
						mTextures.add(mReference.get(dotIndex));
				}while(coefficient > 0.999f);
			}
			mRefImage.baseWidth = mTextures.getCount() * mImage.width;
		}
	}

	/**
	 * Null keeps the current style. mImage, the zero glyph, fixes width, tracking and crop for
	 * every glyph.
	 */
	public void setStyle(TFixedSizeArray<PrimativeImage> ref) {
		if(ref != null)
		{
			mReference = ref;
			mImage = mReference.get(0);
			mTracking = -mImage.width/4.0f; 
			
			setCrop(0, mImage.height, mImage.width, mImage.height);
		}
	}

	public int getDigitCount()
	{
		return mTextures.getCount();
	}
	
	public MyLong getNumber()
	{
		return mNumber;
	}
	
	public void update() {}
	
	public void setFlip(boolean horzFlip, boolean vertFlip) {}

	//gets the position x at which to start drawing
	public float getStartingXPosition(float x, float scaleX, int numPerChar)
	{
		int len = mTextures.getCount();
		// Starts half the total advance left of x, plus a further 0.2-width gap for each full
		// group of three glyphs.
		return x - mTracking*scaleX - len*scaleX*(numPerChar + mTracking)/2 - (getWidth()*0.2f) * ((len-1)/3) * scaleX/2;
	}
	
	public void reset()
	{
		shortenAfter = 1000;
		mNumber.reset();
		mTextures.clear();
		if(mReference != null)
			setCrop(0, mImage.height, mImage.width, mImage.height);
	}
	
	public float getAbsoluteWidth()
	{
		int len = mTextures.getCount();
		return len*(mImage.baseWidth + mTracking) + (getWidth()*0.2f) * ((len-1)/3);
	}
	
	public void draw(RenderElement re) 
	{
		int length = mTextures.getCount();
		Object [] array = mTextures.getArray();
		
		float currentModifier = 0;
		float scaleXEffective = re.scaleX;
		if(mImage != null && mImage.baseScale != 0)
		{
			scaleXEffective = scaleXEffective / mImage.baseScale; 
		}
		float startPos = getStartingXPosition(re.position.X, scaleXEffective, mImage.baseWidth);
		float origin = re.position.X;
		
		for(int i = length-1; i >= 0; i--)
		{
			if(array[i] != null)
			{
				// Only drawn glyphs move the pen; the canvas version below also advances for empty
				// slots.
				re.position.X = startPos + (scaleXEffective)*(mImage.baseWidth + mTracking)*currentModifier;
				((PrimativeImage)array[i]).draw(re, mCrop);
				currentModifier++;
			}
		}
		
		// Restores the caller's position, since the RenderElement is shared with other drawing.
		re.position.X = origin;
	}

	public void draw(RenderElement re, Canvas cv) 
	{

		int length = mTextures.getCount();
		Object [] array = mTextures.getArray();
		
		float currentModifier = 0;

		float origin = re.position.X;
		
		float startPos = getStartingXPosition(re.position.X, re.scaleX, mImage.baseWidth);
		
		for(int i = length-1; i >= 0; i--)
		{
			if(array[i] != null)
			{
				re.position.X = startPos + re.scaleX*(mImage.baseWidth+mTracking)*currentModifier;
				((PrimativeImage)array[i]).draw(re, cv);
			}
			currentModifier++;
		}
		
		re.position.X = origin;
	}
}
