/*
 * Rotates its owner from the rotation captured in activate() toward mEndRotation. Each update
 * scales the difference by the base class percentage, and deactivate puts the captured rotation
 * back.
 */
package Effect;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Effects.EffectReplay;

public class AttackEffect extends EffectReplay
{
	private float mOrigRotation, mDiff, mEndRotation;
	public AttackEffect()
	{
		reset();
		onDuplicateType = Affect.Multiple;
	}
	public void reset()
	{
		super.reset();
		mEndRotation = 0f;
		mTimeToFinish = 500;
	}
	public void update()
	{
		super.update();
		if(mOwner != null)
		{
			mOwner.rotation = mOrigRotation + mDiff * super.getPercentage();
		}
	}
	public void setEndRotation(float endRotation)
	{
		mEndRotation = endRotation;
	}
	public void deactivate()
	{
		if(mOwner != null)
		{
			mOwner.rotation = mOrigRotation;	
		}
		super.deactivate();
	}
	@Override
	public void activate()
	{
		super.activate();
		mIsActive = true;
		mOrigRotation = mOwner.rotation;
		// The difference is fixed here, so setEndRotation only affects runs activated after it;
		// reset sets the target back to 0.
		mDiff = mEndRotation - mOwner.rotation;
	}
}
