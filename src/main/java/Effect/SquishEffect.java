/*
 * Plays a short two-bounce squash-and-stretch on its owner object. Over mTimeToFinish milliseconds
 * it stretches the owner's image taller and narrower, relaxes it, does a smaller second stretch,
 * then relaxes again, while nudging the owner's Y by half the added height. setOwner must run
 * before update, because it captures the owner's position and image scale that update and
 * deactivate rely on. activate stamps the start time, update accumulates real elapsed time from
 * TimeSystem each frame, and deactivate restores the captured position and clears the extra scale.
 */
package Effect;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.Effect_2;
import com.wellelia.pixelengine.Utility.ObjScale;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Vector2;

public class SquishEffect extends Effect_2{
	
	private long count = 0;
	private long totalElapsed = 0;
	private long prevTime = 0;
	private ObjScale imageScale;
	
	/**
	 * Peak offsets as fractions of the base scale: the first bounce adds 20% height and removes
	 * 10% width, the second adds 8% and removes 4%.
	 */
	private float diffY1 = 0.2f;
	private float diffX1 = -0.1f;
	private float diffY2 = 0.08f;
	private float diffX2 = -0.04f;
	
	/**
	 * Owner position captured in setOwner. Every Y offset is measured from it, so Y changes made
	 * elsewhere during the effect are overwritten each frame, and deactivate puts both axes back.
	 */
	private Vector2 position;
	private boolean positionMoved;
	
	public SquishEffect()
	{
		reset();
		
		onDuplicateType = Affect.Return;
		
		position = new Vector2();
	}
	
	public void setOwner(DrawableObject mOwner)
	{
		this.mOwner = mOwner;
		position.setVector(mOwner.position.X, mOwner.position.Y);
		imageScale = this.mOwner.imageScale;
	}
	
	public void reset()
	{
		super.reset();
		// 300 ms in total; with the 4/14, 8/14, 11/14 split below, integer division puts the phase
		// ends at 85, 171 and 235 ms.
		mTimeToFinish = 300;
		positionMoved = false;
	}

	@Override
	public void update() 
	{
		if (count >= 4)
		{
			deactivate();
			return;
		}
		
		long currentTime = TimeSystem.getCurrentTimeMilli();
		// Real time between frames drives the curve, so its length does not depend on frame rate;
		// activate seeds prevTime so the first step is small.
		long elapse = currentTime - prevTime;
		
		totalElapsed += elapse;
		
		long timeStep1 = (mTimeToFinish*4)/14;
		long timeStep2 = (mTimeToFinish*8)/14;
		long timeStep3 = (mTimeToFinish*11)/14;
		long timeStep4 = (mTimeToFinish*14)/14;

		
		if (totalElapsed < timeStep1)
		{
			// Phase 1 ramps linearly from zero to the peak: at 42 ms of 85, Y gets about half of
			// baseY*0.2.
			imageScale.setAdditionalValueY((float)totalElapsed/timeStep1 * ((imageScale.getBaseY()) * diffY1));
			imageScale.setAdditionalValueX((float)totalElapsed/timeStep1 * ((imageScale.getBaseX()) * diffX1));
		}
		else if (totalElapsed < timeStep2)
		{
			// Phase 2 brings the same peak linearly back to zero by timeStep2.
			imageScale.setAdditionalValueY((1-(float)(totalElapsed-timeStep1)/(timeStep2 - timeStep1)) * ((imageScale.getBaseY()) * diffY1));
			imageScale.setAdditionalValueX((1-(float)(totalElapsed-timeStep1)/(timeStep2 - timeStep1)) * imageScale.getBaseX() * diffX1);
		}
		else if (totalElapsed < timeStep3)
		{
			imageScale.setAdditionalValueY((float)(totalElapsed-timeStep2)/(timeStep3 - timeStep2) * imageScale.getBaseY() * diffY2);
			imageScale.setAdditionalValueX((float)(totalElapsed-timeStep2)/(timeStep3 - timeStep2) * imageScale.getBaseX() * diffX2);
		}
		else
		{
			// A late frame can overshoot timeStep4 here, but deactivate below clears the scale on
			// that same call.
			imageScale.setAdditionalValueY((1-(float)(totalElapsed-timeStep3)/(timeStep4 - timeStep3)) * (imageScale.getBaseY() * diffY2));
			imageScale.setAdditionalValueX((1-(float)(totalElapsed-timeStep3)/(timeStep4 - timeStep3)) * (imageScale.getBaseX() * diffX2));
		}

		if (totalElapsed >= mTimeToFinish)
		{
			deactivate();
			return;
		}
		
		// prevTime only advances on frames that keep running; activate reseeds it for the next
		// run.
		prevTime = currentTime;
		
		// The Y offset follows the same four-phase curve as the height, reaching half of the extra
		// scaled height at each peak.
		if (mOwner != null && !positionMoved)
		{
			if (totalElapsed < timeStep1)
			{
				mOwner.position.Y = position.Y + (float)totalElapsed / timeStep1 * ((mOwner.getScaledHeight() * diffY1) / 2);
			}
			else if (totalElapsed < timeStep2)
			{
				mOwner.position.Y = position.Y + (float)(timeStep2 - timeStep1 - (totalElapsed - timeStep1))/(timeStep2 - timeStep1) * ((mOwner.getScaledHeight() * diffY1) / 2);
			}
			else if (totalElapsed < timeStep3)
			{
				mOwner.position.Y = position.Y + (float)(totalElapsed - timeStep2)/(timeStep3 - timeStep2) * ((mOwner.getScaledHeight() * diffY2) / 2);
			}
			else
			{
				mOwner.position.Y = position.Y + (float)(timeStep4 - timeStep3 - (totalElapsed - timeStep3))/(timeStep4 - timeStep3) * ((mOwner.getScaledHeight() * diffY2) / 2);
			}
		}
		else
		{
			// Once positionMoved is set (also when there is no owner), the position branch is
			// skipped for the rest of the run; reset clears it.
			positionMoved = true;
		}

	}
	
	public void deactivate()
	{
		mOwner.position.X = position.X;
		mOwner.position.Y = position.Y;
		
		imageScale.setAdditionalValueX(0);
		imageScale.setAdditionalValueY(0);
		
		super.deactivate();
	}

	@Override
	public void activate() 
	{
		mIsActive = true;
		count = 0;
		totalElapsed = 0;
		prevTime = TimeSystem.getCurrentTimeMilli();
	}

}
