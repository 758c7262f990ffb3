// Stand-in for the engine's frame clock: per-frame elapsed time, 100/1000 ms pulse timers and a wall clock.
package com.wellelia.pixelengine.Utility;

import android.os.SystemClock;

public class TimeSystem
{
	/** Milliseconds of the current frame. */
	public static long ElapsedTime;

	/** Frames longer than this (pauses, stalls) count as this long. */
	private static final long MAX_FRAME = 100;

	// Wall clock sampled once and advanced by elapsedRealtime, so it also moves with Robolectric's clock.
	private static final long wallBase = System.currentTimeMillis();
	private static final long realtimeBase = SystemClock.elapsedRealtime();

	/** True for exactly one frame every 100 ms / 1000 ms. */
	public Timer timer100 = new Timer(100), timer1000 = new Timer(1000);

	public static long getCurrentTimeMilli()
	{
		return wallBase + (SystemClock.elapsedRealtime() - realtimeBase);
	}

	/** Called by the engine once per frame, before anything reads the time. */
	public void tick(long elapsedMs)
	{
		ElapsedTime = Math.max(0, Math.min(MAX_FRAME, elapsedMs));
		pulse(timer100);
		pulse(timer1000);
	}

	private static void pulse(Timer timer)
	{
		// A pulse seen last frame is consumed, so isTimeUp() holds for one frame per period.
		if(timer.isTimeUp())
			timer.resetCarryOver();
		timer.update();
	}
}
