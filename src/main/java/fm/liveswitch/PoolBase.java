package fm.liveswitch;

import java.util.LinkedHashMap;

/**
 * Values by key under the lock given to the constructor. values() keeps insertion order and
 * returns a copy, so callers may change the pool while they walk it.
 */
public abstract class PoolBase<K, V>
{
	private final LinkedHashMap<K, V> items = new LinkedHashMap<K, V>();
	private final Object sync;

	public PoolBase(Object sync)
	{
		this.sync = sync;
	}

	protected abstract V[] createArray(int length);

	/**
	 * Leaves the box untouched when the key is absent.
	 */
	public boolean tryGet(K key, Box<V> value)
	{
		synchronized (sync)
		{
			if (!items.containsKey(key))
			{
				return false;
			}
			value.setValue(items.get(key));
			return true;
		}
	}

	public void put(K key, V value)
	{
		synchronized (sync)
		{
			items.put(key, value);
		}
	}

	public boolean remove(K key)
	{
		synchronized (sync)
		{
			return items.remove(key) != null;
		}
	}

	public boolean contains(K key)
	{
		synchronized (sync)
		{
			return items.containsKey(key);
		}
	}

	public V[] values()
	{
		synchronized (sync)
		{
			return items.values().toArray(createArray(items.size()));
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
