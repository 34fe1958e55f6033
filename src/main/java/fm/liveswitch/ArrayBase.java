package fm.liveswitch;

import java.util.ArrayList;

/**
 * A list under the lock given to the constructor. toArray returns a copy, so callers may change
 * the list while they walk it.
 */
public abstract class ArrayBase<T>
{
	private final ArrayList<T> items = new ArrayList<T>();
	private final Object sync;

	public ArrayBase(Object sync)
	{
		this.sync = sync;
	}

	protected abstract T[] createArray(int size);

	public void add(T item)
	{
		synchronized (sync)
		{
			items.add(item);
		}
	}

	public void insertAt(int index, T item)
	{
		synchronized (sync)
		{
			items.add(index, item);
		}
	}

	public boolean remove(T item)
	{
		synchronized (sync)
		{
			return items.remove(item);
		}
	}

	public T[] toArray()
	{
		synchronized (sync)
		{
			return items.toArray(createArray(items.size()));
		}
	}

	public void clear()
	{
		synchronized (sync)
		{
			items.clear();
		}
	}
}
