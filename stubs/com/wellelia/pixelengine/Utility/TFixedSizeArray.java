// Stand-in for the engine's fixed-capacity array: adds past capacity are ignored, reads past the count give null.
package com.wellelia.pixelengine.Utility;

public class TFixedSizeArray<T>
{
	private final Object[] array;
	private int count;

	public TFixedSizeArray(int capacity)
	{
		array = new Object[capacity];
	}

	public void add(T item)
	{
		if(count < array.length)
			array[count++] = item;
	}

	@SuppressWarnings("unchecked")
	public T get(int index)
	{
		if(index < 0 || index >= count)
			return null;
		return (T) array[index];
	}

	public int getCount()
	{
		return count;
	}

	public void clear()
	{
		for(int i = 0; i < count; i++)
			array[i] = null;
		count = 0;
	}

	/** The backing array (slots past getCount() are null). */
	public Object[] getArray()
	{
		return array;
	}
}
