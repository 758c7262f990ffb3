// Stand-in for the engine's sound handle: a plain holder of the raw resource id and its SoundPool sound id.
package com.wellelia.pixelengine.Sound;

public class Sound
{
	final int rawResId;
	final int soundId;

	Sound(int rawResId, int soundId)
	{
		this.rawResId = rawResId;
		this.soundId = soundId;
	}
}
