/*
 * Countdown label showing the remaining time as seconds and tenths. set() arms the timer and draws
 * the starting text, and start() lets update() advance it. update() redraws the text every frame
 * and runs callback once when time runs out; reset() stops it again by setting done.
 */
package com.wellelia.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Timer;

public class TimeLeft extends DrawableObject 
{
	
	private Timer timer;
	public boolean done;
	private UIObject time;
	public GenericCallback callback;
	
	public TimeLeft() 
	{
		time = new UIObject();
		timer = new Timer();
		add(time);
		isColorChild = true;
		
	
	}
	
	public void set(long length)
	{
		timer.set(length);
		color.setOpacity(1);
		// Set the timetext

		long timeLeft = timer.getTargetTime()
				- timer.getElapsed();
		// Minutes are dropped: 12,345 ms shows "12.3 sec" and 75,000 ms shows "15.0 sec".
		int s = (int) ((timeLeft / 1000) % 60);
		int tenths = (int) ((timeLeft / 100) % 10);


		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 53;
		text.color = Color.rgb(0, 0, 0);
		text.setText(s+"."+tenths+" sec");
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.CENTER;
		time.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
	}
	
	@Override
	public void update()
	{
		super.update();
		if(!done)
		{
			// done both pauses the timer and keeps the callback from firing a second time.
			timer.update();
		}


		// Set the timetext

		long timeLeft = timer.getTargetTime()
				- timer.getElapsed();

		
		if (timer.isTimeUp() && !done)
		{
			done = true;
			
	
			if(callback != null)
			{
				callback.doCallback();
			}
		}
		
		// Clamped only for display, so the label rests at "0.0 sec" after expiry.
		if (timeLeft < 0)
		{
			timeLeft = 0;
		}
		int s = (int) ((timeLeft / 1000) % 60);
		int tenths = (int) ((timeLeft / 100) % 10);


		PrimativeText text = new PrimativeText();
		text.tf = Global.font;
		text.textSize = 53;
		text.color = Color.rgb(0, 0, 0);
		text.setText(s+"."+tenths+" sec");
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.CENTER;
		time.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		
	}
	
	@Override
	public void reset()
	{
		
		timer.reset();
		// Leaves done true, so after reset() the timer stays still until start() is called.
		done = true;
		
	}
	public void start()
	{
		
		done = false;
	}

}
