// Stand-in for the engine's linked list node: callers walk Next and read object.
package com.wellelia.pixelengine.Utility;

public class LinkedListNode
{
	public LinkedListNode Next;
	public Object object;
	/** The list holding this node; null once removed. */
	EngineLinkedList list;
}
