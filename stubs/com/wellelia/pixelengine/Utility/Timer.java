// Stand-in for the engine's game-time timer: counts frame time (TimeSystem.ElapsedTime) up to a target.
package com.wellelia.pixelengine.Utility;

public class Timer
{
	private long elapsed;
	private long target;

	public Timer()
	{
	}

	public Timer(long targetMs)
	{
		target = targetMs;
	}

	/** Adds this frame's time; never clamps, so getElapsed() also works as a stopwatch. */
	public void update()
	{
		elapsed += TimeSystem.ElapsedTime;
	}

	public boolean isTimeUp()
	{
		return elapsed >= target;
	}

	public void reset()
	{
		elapsed = 0;
	}

	/** Keeps the overshoot, so a repeating timer holds a steady rate. */
	public void resetCarryOver()
	{
		elapsed -= target;
	}

	/** Sets the target only; the elapsed time is kept. */
	public void set(long targetMs)
	{
		target = targetMs;
	}

	public void setElapsed(long elapsedMs)
	{
		elapsed = elapsedMs;
	}

	/** Starts expired. */
	public void setEnd()
	{
		elapsed = target;
	}

	public long getElapsed()
	{
		return elapsed;
	}

	public long getTargetTime()
	{
		return target;
	}
}
