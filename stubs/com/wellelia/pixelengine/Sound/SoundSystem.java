// Stand-in for the engine's sound player: plays through the library's SoundPool unless muted.
package com.wellelia.pixelengine.Sound;

import com.wellelia.pixelengine.ObjectRegistry;

public class SoundSystem
{
	private boolean isOn = true;
	// stream ids of the latest plays, so stop() can end them (the pool keeps no more than this)
	private final int[] streams = new int[SoundLibrary.MAX_STREAMS];
	private int next;

	public void play(Sound sound, boolean loop, float volume, float rate)
	{
		if (!isOn)
			return;
		int stream = ObjectRegistry.soundLibrary.pool.play(sound.soundId, volume, volume, 1, loop ? -1 : 0, rate);
		streams[next] = stream;
		next = (next + 1) % streams.length;
	}

	public void setSound(boolean on)
	{
		isOn = on;
		if (!on)
			stop();
	}

	public void pause()
	{
		ObjectRegistry.soundLibrary.pool.autoPause();
	}

	public void resume()
	{
		ObjectRegistry.soundLibrary.pool.autoResume();
	}

	public void stop()
	{
		for (int i = 0; i < streams.length; i++)
		{
			if (streams[i] != 0)
				ObjectRegistry.soundLibrary.pool.stop(streams[i]);
			streams[i] = 0;
		}
	}
}
