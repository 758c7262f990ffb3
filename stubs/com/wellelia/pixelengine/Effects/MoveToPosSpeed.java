// Stand-in for the engine's speed-based move; the game only pre-allocates it, so it is a plain MoveToPos.
package com.wellelia.pixelengine.Effects;

public class MoveToPosSpeed extends MoveToPos
{
	public MoveToPosSpeed()
	{
	}
}
