// Stand-in for the engine's move: owner position (parent-local) linearly to a final position.
package com.wellelia.pixelengine.Effects;

public class MoveToPos extends Effect_2
{
	private float finalX, finalY;
	private float startX, startY;
	private boolean positionOnDeactivate;

	public void setFinalPosition(float x, float y)
	{
		finalX = x;
		finalY = y;
	}

	/** true: snap to the final position whenever the move deactivates. */
	public void setPositionOnDeactivate(boolean snap)
	{
		positionOnDeactivate = snap;
	}

	void onStart()
	{
		startX = mOwner.position.X;
		startY = mOwner.position.Y;
	}

	void apply(float percentage)
	{
		mOwner.position.X = startX + (finalX - startX) * percentage;
		mOwner.position.Y = startY + (finalY - startY) * percentage;
	}

	public void deactivate()
	{
		if(positionOnDeactivate && mOwner != null)
		{
			mOwner.position.X = finalX;
			mOwner.position.Y = finalY;
		}
		super.deactivate();
	}

	public void reset()
	{
		super.reset();
		finalX = 0f;
		finalY = 0f;
		positionOnDeactivate = false;
	}
}
