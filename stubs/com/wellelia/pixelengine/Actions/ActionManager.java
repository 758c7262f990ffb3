// Stand-in for the engine's action manager (ObjectRegistry.actionManager): the engine calls update() once a frame.
package com.wellelia.pixelengine.Actions;

import java.util.ArrayList;

public class ActionManager
{
	private final ArrayList<Action> actions = new ArrayList<Action>();

	public void add(Action action)
	{
		action.activate();
		if(!actions.contains(action))
			actions.add(action);
	}

	/** Updates the active actions over a snapshot (actions added meanwhile start next frame), then drops finished ones. */
	public void update()
	{
		for(Action action : actions.toArray(new Action[0]))
		{
			if(action.isActive())
				action.update();
		}
		for(int i = actions.size() - 1; i >= 0; i--)
		{
			if(!actions.get(i).isActive())
				actions.remove(i);
		}
	}
}
