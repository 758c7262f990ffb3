/*
 * Fades its owner's opacity from the value captured in activate() toward mEndOpacity, scaled by
 * the base class percentage, and restores that opacity on deactivate.
 */
package Effect;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Effects.EffectReplay;

public class BlinkEffect extends EffectReplay
{
	private float mOrgOpacity, mDiff, mEndOpacity;
	public BlinkEffect()
	{
		reset();
		onDuplicateType = Affect.Multiple;
	}
	public void reset()
	{
		super.reset();
		mEndOpacity = 0f;
		mTimeToFinish = 500;
	}
	public void update()
	{
		super.update();
		if(mOwner != null)
		{
			mOwner.color.setOpacity(mOrgOpacity + mDiff * super.getPercentage());
		}
	}
	public void setEndOpacity(float endOpacity)
	{
		mEndOpacity = endOpacity;
	}
	public void deactivate()
	{
		if(mOwner != null)
		{
			mOwner.color.setOpacity(mOrgOpacity);	
		}
		super.deactivate();
	}
	@Override
	public void activate()
	{
		super.activate();
		mIsActive = true;
		// Opacity is read from the fourth color component. A start of 1 with the default end of 0
		// gives mDiff = -1, so the owner becomes fully transparent at 100%.
		mOrgOpacity = mOwner.color.color[3];
		mDiff = mEndOpacity - mOrgOpacity;
	}
}
