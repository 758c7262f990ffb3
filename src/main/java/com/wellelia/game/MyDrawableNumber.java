/*
 * Renders a number as a row of pre-rendered glyph images, with one child UIObject per digit or
 * symbol. setStyle draws 17 glyphs into mReference: the digits 0-9 plus the symbols at the indices
 * given by the *Index constants. setNumber then fills mTextures from the rightmost glyph leftward,
 * pointing each slot at a reference image. setup then places the used slots according to
 * mAlignment and mTracking. Unused slots stay hidden with opacity 0.
 */
package com.wellelia.game;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;

public class MyDrawableNumber extends DrawableObject{
	
	/**
	 * These indices are the positions setStyle's switch gives the symbols in mReference, so the
	 * two must stay in step.
	 */
	public static int PlusIndex=10;
	public static int MinusIndex=11;
	public static int CommaIndex=12;
	public static int XIndex=13;
	public static int DotIndex=14;
	public static int PercentIndex=15;
	public static int EqualIndex=16;


	
	public static byte AlignLeft=0;//Left
	public static byte AlignRight=1;//Right
	public static byte AlignCenter=2;//Center
	
	public static byte ShowPlusMinusNone=0;
	public static byte ShowMinus=1;
	public static byte ShowPlus=2;
	public static byte ShowX=3;
	public static byte ShowEqual=4;
	public int dotPlacement=2;
	public boolean showEquals=false;
	public boolean showPercent=false;
	private float mNumber;//number
	/**
	 * Sixteen slots is the glyph capacity. Digits, dot, commas, percent and the one prefix symbol
	 * together must fit, because setNumber indexes without bounds checks.
	 */
	private UIObject[] mTextures=new UIObject[16];//the displayed digits and symbols
	private DrawableImage[] mReference=new DrawableImage[17];//references to the images, 0-9 and symbols
	private int mTextureCount;//how many are being drawn
	/**
	 * Each glyph advances numberWidth + mTracking pixels, so -12 packs glyphs closer than
	 * numberWidth.
	 */
	private float mTracking=-12;
	private int mAlignment=AlignLeft;
	public byte showPlusMinus=ShowPlusMinusNone;//0=none, 1=show minus, 2=show plus, 3=show x, 4=show equal
	public boolean showComma=false;
	public boolean showMult=false;
	private int numberWidth;
	
	
	public MyDrawableNumber(Typeface font, float textSize) {
		isColorChild=true;
		color=new PixelColor4();
		
		// reset runs before the slots are created, which is why textureReset checks each slot for
		// null.
		reset();
		
		for(int i=0;i<mTextures.length;i++)
		{
			mTextures[i]=new UIObject();
			add(mTextures[i]);
		}
		
		setStyle(font, textSize);
	}
	
	public void setStyle(Typeface font, float textSize)
	{
		PrimativeText text;
		for(int i=0;i<mReference.length;i++)
		{
			text=new PrimativeText();
			text.tf=font;
			text.textSize=textSize;
			// The id joins the font's string form with the glyph index, giving each glyph of each
			// font its own id.
			text.id=font.toString()+i;
			text.color = Color.rgb(255, 255, 255);
			text.alignment = Paint.Align.LEFT;
			if(i < 10)
			{
				text.setText(""+i);
			}
			else
			{
				switch (i) {
					case 10:
						text.setText("+");
						break;
					case 11:
						text.setText("-");
						break;
					case 12:
						text.setText(",");
						break;
					case 13:
						text.setText("x");
						break;
					case 14:
						text.setText(".");
						break;
					case 15:
						text.setText("%");
						break;
					case 16:
						text.setText("=");
						break;
				}
			}

			ObjectRegistry.libraryPrimativeText.allocateText(text);
			mReference[i] = ObjectRegistry.libraryDrawableImage.getNewImageWithQuad(text);
		}
		// The per-glyph advance is 72% of the '0' image width, and the '0' size also becomes the
		// content size.
		numberWidth = (int)(mReference[0].getWidth()*.72f);
		this.setContentSize(numberWidth, mReference[0].getHeight());
	}
	
	private void textureReset()
	{
		for(int i=0;i<mTextures.length;i++)
		{
			if(mTextures[i]!=null) mTextures[i].color.setOpacity(0);
		}
		mTextureCount=0;
	}
	
	public void setNumber(float number)
	{
		// Glyphs are rebuilt only when the value changes or none are shown. Changing flags such as
		// showComma alone has no visible effect until the number changes or reset clears the
		// glyphs.
		if(mNumber!=number || mTextureCount <= 0){
		int c=0;
		float localTemp=Math.abs(number);
		int digit;
		mNumber=number;
		textureReset();
			// Scales to a whole count of the smallest shown decimal: with dotPlacement 2, 3.5
			// becomes 350.
			localTemp=Math.round(localTemp*Math.pow(10, dotPlacement));
			int start=0;
			if(showPercent)
			{
				mTextures[mTextureCount++].setImageKeepOld(mReference[PercentIndex]);
			}
			// Digits are emitted least-significant first, and start<3 forces at least three
			// digits. For 3.5, 350 yields 0, then 5 with the dot after it, then 3, laid out
			// reversed as "3.50". For 0.05, 5 yields 5, 0, dot, 0, shown as "0.05".
			do
			{
				start++;
				digit=(int) (localTemp%10);
				mTextures[mTextureCount++].setImageKeepOld(mReference[digit]);
				localTemp/=10;
				// Only integer digits are counted, since start>2 assumes two decimals. For 1234
				// this gives 0, 0, dot, 4, 3, 2, then a comma, because three integer digits are
				// out and 1.234 remains, then 1: "1,234.00".
				if(showComma && start>2)
				{
					c++;
					if(c==3 && localTemp>0.999f)
					{
						c=0;
						mTextures[mTextureCount++].setImageKeepOld(mReference[CommaIndex]);
						
					}
				}
				if(start==dotPlacement)
				{
					mTextures[mTextureCount++].setImageKeepOld(mReference[DotIndex]);
				}
			}
			while((localTemp>0.999f) || (start<3));
		// Only one prefix symbol is added. An explicit plus wins even for negative numbers, then
		// minus, then x, then equals.
		if(showPlusMinus==ShowPlus)
		{
			mTextures[mTextureCount++].setImageKeepOld(mReference[PlusIndex]);
		}
		else if(showPlusMinus==ShowMinus || number<0)
		{
			mTextures[mTextureCount++].setImageKeepOld(mReference[MinusIndex]);
		}
		else if(showMult || showPlusMinus==ShowX)
		{
			mTextures[mTextureCount++].setImageKeepOld(mReference[XIndex]);
		}
		else if(showEquals || showPlusMinus==ShowEqual)
		{
			mTextures[mTextureCount++].setImageKeepOld(mReference[EqualIndex]);
		}
		setup();
		}
	}
	
	/**
	 * Same layout as the float version but without a dot, and each slot's opacity is set to 1 as
	 * it is filled. Commas fall every three digits: 1234567 shows as "1,234,567".
	 */
	public void setNumber(int number)
	{
		if(mNumber!=number || mTextureCount <= 0){
		int c=0;
		float localTemp=Math.abs(number);
		int digit;
		mNumber=number;
		textureReset();
		if(showPercent)
		{
			mTextures[mTextureCount].color.setOpacity(1);
			mTextures[mTextureCount++].setImageKeepOld(mReference[PercentIndex]);
		}
		do
		{
			// The cast applies before %, so this is (int)localTemp % 10. localTemp keeps its
			// fraction after each division, and the cast drops it here.
			digit=(int) localTemp%10;
			mTextures[mTextureCount].color.setOpacity(1);
			mTextures[mTextureCount++].setImageKeepOld(mReference[digit]);
			localTemp/=10;
			if(showComma)
			{
				c++;
				if(c==3 && localTemp>=1)
				{
					c=0;
					mTextures[mTextureCount].color.setOpacity(1);
					mTextures[mTextureCount++].setImageKeepOld(mReference[CommaIndex]);
					
				}
			}
		}while(localTemp>=1);
		if(showPlusMinus==ShowPlus)
		{
			mTextures[mTextureCount].color.setOpacity(1);
			mTextures[mTextureCount++].setImageKeepOld(mReference[PlusIndex]);
		}
		else if(showPlusMinus==ShowMinus || number<0)
		{
			mTextures[mTextureCount].color.setOpacity(1);
			mTextures[mTextureCount++].setImageKeepOld(mReference[MinusIndex]);
		}
		else if(showMult || showPlusMinus==ShowX)
		{
			mTextures[mTextureCount].color.setOpacity(1);
			mTextures[mTextureCount++].setImageKeepOld(mReference[XIndex]);
		}
		else if(showEquals || showPlusMinus==ShowEqual)
		{
			mTextures[mTextureCount].color.setOpacity(1);
			mTextures[mTextureCount++].setImageKeepOld(mReference[EqualIndex]);
		}
		setup();
		}
	}
	
	public void setAlignment(byte alignment)
	{
		mAlignment=alignment;
	}
	public int getDigitCount()
	{
		return mTextureCount;
	}
	public float getNumber()
	{
		return mNumber;
	}
	@Override
	public void update() {
	}
	
	/**
	 * Returns the x of the leftmost glyph, with glyphs stepping size+mTracking apart. With size
	 * 40, tracking -12, scaleX 1 and 4 glyphs: left gives 20-12=8, right gives 12-4*28=-100, and
	 * centre gives 12-56=-44.
	 */
	public float getStartingXPosition(float x,float scaleX,int size)
	{
		int count=(mTextureCount);
		//center the textures under the spot
		float startingPosition=x;
		if(mAlignment==AlignLeft)
		{
			startingPosition=(size)/2f*scaleX+x+mTracking*scaleX;
		}
		else if(mAlignment==AlignRight)
		{
			startingPosition=x-mTracking*scaleX-(((count*scaleX)*(size+mTracking)));
		}
		else if(mAlignment==AlignCenter)
		{
			startingPosition=x-mTracking*scaleX-(((count*scaleX)*(size+mTracking))/2);
		}
		return startingPosition;
	}
	
	@Override
	public void reset()
	{
		// Clears the sign, percent and multiply flags, but leaves showComma, showEquals,
		// dotPlacement and alignment unchanged.
		mTextureCount=0;
		showPlusMinus=ShowPlusMinusNone;
		showPercent=false;
		showMult=false;
		mNumber=0;
		textureReset();
	}
	
	
	public void setup() {
		float scaleX = 1f;
		int size=numberWidth;
		float x=0;
		x=getStartingXPosition(x,scaleX,size);
		int i=0;
        // Slot mTextureCount-1 holds the leftmost glyph, the prefix symbol if there is one. It is
        // placed at the starting x with i=0, and slot 0 ends up rightmost.
        int num=(mTextureCount-1);
		//textures are filled from the last digit, so lay them out in reverse
		while(num>=0)
		{
			if(mTextures[num]!=null)
			{
				mTextures[num].position.X=i*(size+mTracking)+x;
				mTextures[num].color.setOpacity(1);
                i++;
			}
			num--;
		}
	}
}
