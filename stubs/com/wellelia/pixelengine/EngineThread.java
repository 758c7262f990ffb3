// Stand-in for the engine's game lifecycle: the engine calls preload, allocate and initialize once (one
// step a frame, after Engine.bootstrap2), then waits in ReadyWait until toggleEngineThread, then update per frame.
package com.wellelia.pixelengine;

public abstract class EngineThread
{
	public enum EngineState { Idle, Preload, Allocate, Initialize, ReadyWait, Running, Stopped }

	public EngineState mEngineState = EngineState.Idle;

	public abstract void preload();

	public abstract void allocate();

	public abstract void initialize();

	public abstract void update();

	public abstract void reset();

	public abstract void stop();

	public abstract void showPauseScreenAndPause();
}
