// Stand-in for the engine's jump: hops by (dx, dy) and back, mTimeToFinish per hop, jumpCount hops (-1 forever).
// Moves by deltas, so other moves of the owner are kept and the position comes back exactly.
package com.wellelia.pixelengine.Effects;

public class JumpEffect extends Effect_2
{
	private int jumpCount = 1;
	private float jumpX, jumpY;
	private int hops;
	private float offsetX, offsetY;

	public void setJumpCount(int count)
	{
		jumpCount = count;
	}

	public void setJumpBy(float dx, float dy)
	{
		jumpX = dx;
		jumpY = dy;
	}

	public void activate()
	{
		super.activate();
		hops = 0;
		offsetX = 0f;
		offsetY = 0f;
	}

	void apply(float percentage)
	{
		float height = percentage >= 1f ? 0f : (float) Math.sin(Math.PI * percentage);
		moveTo(jumpX * height, jumpY * height);
	}

	boolean restart()
	{
		hops++;
		return jumpCount < 0 || hops < jumpCount;
	}

	void onDrop()
	{
		moveTo(0f, 0f);
	}

	private void moveTo(float x, float y)
	{
		mOwner.position.X += x - offsetX;
		mOwner.position.Y += y - offsetY;
		offsetX = x;
		offsetY = y;
	}

	public void reset()
	{
		super.reset();
		jumpCount = 1;
		jumpX = 0f;
		jumpY = 0f;
	}
}
