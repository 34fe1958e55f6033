package fm.liveswitch;

import java.util.HashMap;

/**
 * The base class for any type of media format collection.
 * @param <TFormat>  Media format type.
 * @param <TFormatCollection>  Collection type, for cloning.
 */
public abstract class FormatCollection<TFormat extends FormatBase<TFormat>, TFormatCollection extends FormatCollection<TFormat, TFormatCollection>> extends ObservableCollection<TFormat, TFormatCollection> {
    /**
     * Subclasses supply the concrete collection type used by copy() and the cache casts.
     */
    protected FormatCollection()
    {
    }

    /**
     * Payload type (as a string) to format. Only formats with a non-negative payload type are
     * entered. Guarded by cacheLock.
     */
    private HashMap<String, TFormat> formatsByKey = new HashMap<String, TFormat>();
    private Object cacheLock = new Object();
    /**
     * Guards the search methods while they walk the cache array; the index uses cacheLock instead.
     */
    private Object collectionLock = new Object();

    private void addToIndex(String key, TFormat format)
    {
        synchronized (cacheLock)
        {
            MapUtil.set(MapUtil.asMap(formatsByKey), key, format);
        }
    }

    private void removeFromIndex(String key)
    {
        synchronized (cacheLock)
        {
            MapUtil.remove(formatsByKey, key);
        }
    }

    @Override
    protected void onItemAdded(TFormat format)
    {
        super.onItemAdded(format);

        // A negative payload type is never indexed, so getByKey cannot return such a format.
        if (format.getPayloadType() >= 0)
        {
            addToIndex(ValueFormatter.format(format.getPayloadType()), format);
        }
    }

    /**
     * Get a media format from the collection, by network payload type.
     * @param key  Network payload type.
     */
    TFormat getByKey(String key)
    {
        // Returns null when no format holds this payload type.
        synchronized (cacheLock)
        {
            Box<TFormat> box = new Box<TFormat>(null);
            boolean found = MapUtil.tryGetValue(formatsByKey, key, box);
            TFormat format = box.getValue();
            if (found)
            {
                    return format;
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Find the first media format in the collection that is directly compatible, i.e. has the same parameters as, a media format.
     * @param format  Media format.
     */
    public TFormat findFirstCompatible(TFormat format)
    {
        synchronized (collectionLock)
        {
            for (TFormat item : (TFormat[])super.getCache())
            {
                if (format.isCompatible(item))
                {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Find all media formats in the collection that are directly compatible, i.e. have the same parameters as, a media format.
     * @param format  Media format.
     */
    public TFormat[] findAllCompatible(TFormat format)
    {
        // Matches are added to a collection made by copy(), and that collection's cache array is
        // returned.
        TFormatCollection collection = (TFormatCollection)copy();

        synchronized (collectionLock)
        {
            for (TFormat item : (TFormat[])super.getCache())
            {
                if (format.isCompatible(item))
                {
                    collection.add(item);
                }
            }
        }

        return (TFormat[])collection.getCache();
    }

    /**
     * Find the first media format in the collection that is indirectly compatible, i.e. has parameters equivalent to, another media format.
     * @param format  Media format.
     */
    public TFormat findFirstRelated(TFormat format)
    {
        synchronized (collectionLock)
        {
            for (TFormat item : (TFormat[])super.getCache())
            {
                // Calls isEquivalent on the item, while the compatible searches call isCompatible
                // on the argument.
                if (item.isEquivalent(format))
                {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Indicates whether the collection contains any media format that is indirectly compatible, i.e. has parameters equivalent to, another media format.
     * @param format  Media format.
     */
    public boolean hasRelated(TFormat format)
    {
        synchronized (collectionLock)
        {
            for (TFormat item : (TFormat[])super.getCache())
            {
                if (item.isEquivalent(format))
                {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onItemRemoved(TFormat format)
    {
        super.onItemRemoved(format);

        // Builds the same key as onItemAdded, so the entry it added is the one removed.
        if (format.getPayloadType() >= 0)
        {
            removeFromIndex(ValueFormatter.format(format.getPayloadType()));
        }
    }
}
