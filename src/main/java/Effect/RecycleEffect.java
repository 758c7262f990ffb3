/*
 * Recycles its owner and deactivates once the owner's top edge drops below the bottom of the view.
 */
package Effect;

import com.wellelia.pixelengine.Effects.Effect_2;
import com.wellelia.pixelengine.ObjectRegistry;

public class RecycleEffect extends Effect_2
{
	public void update()
	{
		if(mOwner.position.Y + mOwner.getScaledHalfHeight() < -ObjectRegistry.contextParameters.halfViewHeightInGame)
		{
			mOwner.recycle();
			deactivate();
		}
	}
}
