// Stand-in for the engine's sound library: loads raw sounds into one shared SoundPool.
package com.wellelia.pixelengine.Sound;

import android.media.SoundPool;

import com.wellelia.pixelengine.ObjectRegistry;

public class SoundLibrary
{
	// at most this many sounds play at once; the pool drops the oldest
	static final int MAX_STREAMS = 8;

	final SoundPool pool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();

	public Sound getSound(int rawResId)
	{
		return new Sound(rawResId, pool.load(ObjectRegistry.context, rawResId, 1));
	}
}
