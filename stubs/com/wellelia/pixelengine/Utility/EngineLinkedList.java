// Stand-in for the engine's singly linked list (input events, children). Removed nodes keep Next and lose
// object, so a caller that saved node.Next before a remove or a clear walks on safely and skips dead nodes.
package com.wellelia.pixelengine.Utility;

public class EngineLinkedList
{
	private LinkedListNode root, tail;

	public void add(Object object)
	{
		LinkedListNode node = new LinkedListNode();
		node.object = object;
		node.list = this;
		if(tail == null)
			root = node;
		else
			tail.Next = node;
		tail = node;
	}

	/** First node, null when empty. */
	public LinkedListNode getRoot()
	{
		return root;
	}

	/** Unlinks the node; a node already removed (or from another list) is ignored. */
	public void remove(LinkedListNode node)
	{
		if(node == null || node.list != this)
			return;
		LinkedListNode prev = null;
		for(LinkedListNode walker = root; walker != node; walker = walker.Next)
			prev = walker;
		if(prev == null)
			root = node.Next;
		else
			prev.Next = node.Next;
		if(tail == node)
			tail = prev;
		// Next is kept on purpose: it only points to later nodes, so a saved walker still ends.
		node.object = null;
		node.list = null;
	}

	public void clear()
	{
		for(LinkedListNode walker = root; walker != null; walker = walker.Next)
		{
			walker.object = null;
			walker.list = null;
		}
		root = null;
		tail = null;
	}
}
