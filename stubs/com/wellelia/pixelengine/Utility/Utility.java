// Stand-in for the engine's static helpers: random numbers and linear interpolation.
package com.wellelia.pixelengine.Utility;

import java.util.Random;

public class Utility
{
	private static final Random random = new Random();

	/** From min inclusive to max exclusive (min when the range is empty). */
	public static int getRandomInt(int min, int max)
	{
		if(max <= min)
			return min;
		return min + random.nextInt(max - min);
	}

	/** In [min, max). */
	public static float getRandomFloat(float min, float max)
	{
		return min + random.nextFloat() * (max - min);
	}

	public static float getRandomFloatRange(float min, float max)
	{
		return getRandomFloat(min, max);
	}

	/**
	 * In [min, max], skewed: three times in four the value falls in the part [a, b] of the range
	 * (fractions 0..1), otherwise anywhere. The original law is unknown.
	 */
	public static float getRandomFloatGivenDensity(float min, float max, float a, float b)
	{
		float t = random.nextFloat() < 0.75f ? a + random.nextFloat() * (b - a) : random.nextFloat();
		return min + t * (max - min);
	}

	public static boolean tossCoin()
	{
		return random.nextBoolean();
	}

	public static float Lerp(float a, float b, float t)
	{
		return a + (b - a) * t;
	}
}
