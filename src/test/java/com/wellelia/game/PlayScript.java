package com.wellelia.game;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: plays the script named by -Dscript (default scripts/example.play) and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class PlayScript
{
	@Test
	public void play() throws Exception
	{
		Play play = Play.start();
		for(String line : Files.readAllLines(Paths.get(System.getProperty("script", "scripts/example.play"))))
		{
			System.out.println("> " + line);
			System.out.print(play.run(line));
		}
		assertTrue(Global.isGameLoaded);
	}
}
