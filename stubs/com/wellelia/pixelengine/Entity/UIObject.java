// Stand-in for the engine's plain UI node: a DrawableObject that the game creates with new or takes from the pool.
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.DrawableObject;

public class UIObject extends DrawableObject
{
}
