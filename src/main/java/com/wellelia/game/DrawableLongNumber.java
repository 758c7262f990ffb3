/*
 * Draws a MyLong amount as a row of glyph images taken from a style array. setNumber converts the
 * number into mTextures, stored right to left: billion markers or denomination glyphs first, then
 * digits from least significant, then the dollar sign. Both draw methods walk that array
 * backwards, so the row renders left to right, centred on the element's X by getStartingXPosition.
 * setStyle must be called before setNumber or any draw, since they use mReference and mImage.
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

//0-9 then $ then b
public class DrawableLongNumber extends Drawable
{
	public static int dollarIndex = 10;
	public static int bIndex = 11;
		
	/**
	 * Thresholds of 10^12, 10^21 and 10^23. From 10^12 the 9 low digits are dropped behind one b,
	 * from 10^21 the 18 low digits behind two, and from 10^23 denomination glyphs are used.
	 */
	private static final MyLong billion1 = new MyLong("1000000000000");
	private static final MyLong billion2 = new MyLong("1000000000000000000000");
	private static final MyLong denotationLimit = new MyLong("100000000000000000000000");
	
	/**
	 * Glyphs built by setNumber, index 0 rightmost; capacity 280.
	 */
	private TFixedSizeArray<PrimativeImage> mTextures;
	private TFixedSizeArray<PrimativeImage> mReference;
	private MyLong mNumber;
	private PrimativeImage mRefImage;
	
	private float mTracking;

	public boolean showDollar = true;
	/**
	 * Number of marker slots at the start of mTextures; the draw and centring code use it to place
	 * the thousands gaps, and setNumber sets it to -1 for denomination output.
	 */
	public int billions=0;
	
	public DrawableLongNumber() 
	{
		color = new PixelColor4();
		mTextures = new TFixedSizeArray<PrimativeImage>(280);
		mTracking = 0;
		mRefImage = ObjectRegistry.libraryPrimative.allocateTexture("num_white_x");
		mNumber = new MyLong();
		reset();
	}

	public void setNumber(MyLong number)
	{
		// Rebuilding is skipped for an unchanged number unless reset has emptied the glyphs.
		if (mNumber.equal(number) && mTextures.getCount() > 0)
		{
			return;
		}

		mNumber.set(number);
		
		mTextures.clear();	
		
		int startOfSig =0;
		
		billions = 0;
		
		// Worked case: 10^24 has 25 digits, rank 1 and top word 10^7, so sigDigits is 17+7+1=25.
		// 25%6 is 1, so startOfSig becomes 21 and tooShort is set. startplace is (7/6)*2-1=1,
		// stepped back to 0, which selects glyph 12 twice, and the loop below prints the 4 digits
		// 1000.
		if (number.greaterThanEqual(denotationLimit)) {
			int rank = number.getRank();
			long n = mNumber.number[rank];
			
			// total number of digits when the top word is non-zero, otherwise the rank itself
			int sigDigits = rank;
			if(n >= 1){
				sigDigits = (int) (rank*17 + Math.log10(n) + 1 );
			}
			
			//round down to the nearest 6
			startOfSig = sigDigits - sigDigits%6;
			
			//string starts at 3 value (aka 1,000,000 is 1 not 1,000,000
			boolean tooShort = false;
			if(sigDigits % 6 < 3){
				startOfSig -= 3;
				tooShort = true;
			}
			
			billions = 2;

			 int startplace = ((sigDigits-(billions*9)) / 6) * 2-1;
			 
			 //step back one denomination when the leading group is short
			 if(tooShort){
				startplace -= 1 ;
			 }
			 

			
			if(startplace < 0){
				mTextures.add(mReference.get(dollarIndex));
			}else {
				// startplace is split into tens and ones, each offset past slot 11; ones is added
				// first so it sits to the right of tens.
				int tens = startplace / 10 % 10 + bIndex + 1;
				int ones = startplace % 10 + bIndex + 1;
				
				mTextures.add(mReference.get(ones));
				mTextures.add(mReference.get(tens));
			}
			billions = -1;
			
		}else {
		
			// Example: 1,234,567,890,123 is at least 10^12, so its 9 low digits are skipped and
			// the row reads $1234 followed by one b.
			if (number.greaterThanEqual(billion2)){
				startOfSig = 18;
				billions = 2;
				
			}else if (number.greaterThanEqual(billion1)){
				startOfSig = 9;
				billions = 1;
			}

			for (int i=0; i <  billions; i++){
				mTextures.add(mReference.get(bIndex));
			}
		}
		
		int rank = number.getRank();	
		
		//first is right...last is left
		int place = 0;
		// Each word of number.number is treated as 17 decimal digits, lowest word first. place
		// counts digits from the right, and digits at or below startOfSig are divided away without
		// being printed.
		for (int rankMarker = 0; rankMarker <= rank; rankMarker++)
		{
			long localTemp = number.number[rankMarker];
			for(int i =0; i < 17; i++){
				place++;
				
				//if we're over the starting sig, then continue on and print the numbers
				if(place > startOfSig){
					mTextures.add(mReference.get((int)(localTemp % 10)));
					localTemp /= 10;
					
					// In the top word, printing stops once no digits remain, so no leading zeros
					// are added; lower words always give all 17 digits, which keeps their inner
					// zeros.
					if(rankMarker == rank && localTemp <= .999f){
						break;
					}
				}else{
					localTemp /= 10;
				}

			}
		}
		
		if (showDollar) mTextures.add(mReference.get(dollarIndex));
		
		mRefImage.baseWidth = mTextures.getCount() * mImage.width;
	}

	public void setStyle(TFixedSizeArray<PrimativeImage> style)
	{
		if (style != null)
		{
			mReference = style;
			mImage = mReference.get(0);
			// Negative tracking overlaps neighbouring glyphs by a quarter width, so a 16-pixel
			// glyph advances 12.
			mTracking = -mImage.width /4.0f;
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

	@Override
	public void update()
	{
		return;
	}

	@Override
	public void setFlip(boolean horz, boolean vert)
	{
		return;
	}

	public float getStartingXPosition(float x, float scaleX, int width)	
	{
		int count = mTextures.getCount();  
		// Centres on x by subtracting half the total glyph advance and half of an estimated gap
		// for each three glyphs beyond the markers.
		return x - (mTracking*scaleX) - (count*scaleX*(width+mTracking))/2 - (this.getWidth()*.2f*((count-1-billions)/3)*scaleX)/2.0f;		
	}
	
	public void reset()
	{
		this.mNumber.reset();
		mTextures.clear();	
		if (mReference != null)
			setCrop(0, mImage.height, mImage.width, mImage.height);
	}
	
	public float getAbsoluteWidth()
	{
		int count = mTextures.getCount();  
		return count*(mImage.baseWidth+mTracking) + (this.getWidth()*.2f*((count-1)/3));		
	}

	@Override
	public void draw(RenderElement element)
	{
		int i, count = mTextures.getCount();
		Object[] array = mTextures.getArray();

		int increment = 0;
		
		float newScaleX = element.scaleX;
		if(mImage != null && mImage.baseScale != 0){
			newScaleX /=mImage.baseScale; 
		}

		float startingPosition = getStartingXPosition(element.position.X, newScaleX, mImage.baseWidth);
		
		float originalPosX = element.position.X;
		for (i=count-1; i >= 0 ; i--)
		{
			if (array[i]!=null) 
			{
				//add a gap between groups of three digits
				if ((i-2-billions)%3==0 && i-1> billions) {
					startingPosition += (mImage.baseWidth*newScaleX*.25f);
				}
				
				element.position.X = (increment*newScaleX*(mImage.baseWidth+mTracking) + startingPosition);
				((PrimativeImage)array[i]).draw(element, mCrop);
				increment = increment + 1;
			}
		}
		// Restores X so the caller's element leaves this method unchanged.
		element.position.X = originalPosX;
	}


	@Override
	public void draw(RenderElement element, Canvas canvas)
	{

		int i, count = mTextures.getCount();
		Object[] array = mTextures.getArray();

		int increment = 0;
		
		float originalPosX = element.position.X;
		
		float startingPosition = getStartingXPosition(element.position.X, element.scaleX, mImage.baseWidth);
		
		for (i=count-1; i >= 0; i--)
		{
			if (array[i]!=null) 
			{
				// The Canvas path adds no thousands gaps, and increment below advances past null
				// slots as well.
				element.position.X = increment*element.scaleX*(mImage.baseWidth+mTracking) + startingPosition;
				((PrimativeImage)array[i]).draw(element, canvas);
			}
			increment = increment + 1;
		}
		element.position.X = originalPosX;

	}
	
	
}
