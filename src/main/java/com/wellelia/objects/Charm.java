/*
 * Holds the type, value and image name of a drawable charm.
 */
package com.wellelia.objects;

import com.wellelia.pixelengine.DrawableObject;

public class Charm extends DrawableObject {
	public CharmType type;
	public MyLong value = new MyLong();
	public String image = "";

	public enum CharmType {
		AttkCharm, MagicCharm, Gold;
	}
}
