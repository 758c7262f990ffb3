// Stand-in for the engine's object pool (ObjectRegistry.superPool): pre-creates instances per class and
// hands out free ones, creating more on demand; an instance is reset when it is handed out.
package com.wellelia.pixelengine;

import java.util.ArrayDeque;
import java.util.HashMap;

public class ObjectPool
{
	private final HashMap<Class<?>, ArrayDeque<BaseObject>> free = new HashMap<Class<?>, ArrayDeque<BaseObject>>();

	public void allocate(String poolName, Class<?> type, int count)
	{
		ArrayDeque<BaseObject> list = list(type);
		for(int i = 0; i < count; i++)
		{
			BaseObject obj = create(type);
			obj.inPool = true;
			list.add(obj);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> type)
	{
		BaseObject obj = list(type).poll();
		if(obj == null)
			obj = create(type);
		obj.inPool = false;
		if(obj instanceof DrawableObject)
			((DrawableObject) obj).clearTransform();
		obj.reset();
		return (T) obj;
	}

	void release(BaseObject obj)
	{
		obj.inPool = true;
		list(obj.getClass()).add(obj);
	}

	private ArrayDeque<BaseObject> list(Class<?> type)
	{
		ArrayDeque<BaseObject> list = free.get(type);
		if(list == null)
		{
			list = new ArrayDeque<BaseObject>();
			free.put(type, list);
		}
		return list;
	}

	private BaseObject create(Class<?> type)
	{
		try
		{
			BaseObject obj = (BaseObject) type.getDeclaredConstructor().newInstance();
			obj.pooled = true;
			return obj;
		}
		catch(ReflectiveOperationException e)
		{
			throw new IllegalStateException("cannot pool " + type.getName(), e);
		}
	}
}
