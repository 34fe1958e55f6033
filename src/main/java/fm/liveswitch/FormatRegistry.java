/*
 * Keeps two separate lookup tables, each stored as parallel arrays, plus a map from id to format.
 * insertEntry, updateEntry and the name, value and id lookups work on the codes, names, values and
 * ids arrays under endLock. addEntry works on the keys, labels, tags and levels arrays under
 * mutationLock. Within each table, entry i is read from position i of every array, so the arrays
 * grow together. putFormat keeps formatMap and the supplied collection in step, and getIdByFormat
 * searches that collection by equivalence.
 */
package fm.liveswitch;

/**
 * The collection passed in is shared with callers through formatsArray, and it is filled only
 * through putFormat.
 */
class FormatRegistry<TFormat extends FormatBase<TFormat>, TFormatCollection extends FormatCollection<TFormat, TFormatCollection>> implements IFormatRegistryReader, IFormatLookup<TFormat>
{
    private String[] labels;
    @Override
    public String[] getLabels()
    {
        return labels;
    }

    private String[] tags;
    @Override
    public String[] getTags()
    {
        return tags;
    }

    private TFormat firstFormat;
    @Override
    public TFormat getFirstFormat()
    {
        return firstFormat;
    }

    private TFormat lastFormat;
    @Override
    public TFormat getLastFormat()
    {
        return lastFormat;
    }

    private String title;
    @Override
    public String getTitle()
    {
        return title;
    }

    /**
     * keys, labels, tags and levels form the table written by addEntry; they are never read by the
     * name or code lookups.
     */
    private long[] keys;
    @Override
    public long[] getKeys()
    {
        return keys;
    }

    private int[] levels;
    @Override
    public int[] getLevels()
    {
        return levels;
    }

    private long[] stamps;

    private String[] values;
    @Override
    public String[] getValues()
    {
        return values;
    }

    private String[] names;
    @Override
    public String[] getNames()
    {
        return names;
    }

    /**
     * codes, names, values and ids form the table written by insertEntry and edited in place by
     * updateEntry.
     */
    private long[] codes;
    @Override
    public long[] getCodes()
    {
        return codes;
    }

    private int[] ids;
    @Override
    public int[] getIds()
    {
        return ids;
    }

    public TFormat[] formatsArray()
    {
        return (TFormat[])formatCollection.getValues();
    }

    /**
     * mutationLock guards the keys table and endLock guards the codes table, so inserts into the
     * two tables do not block each other.
     */
    private Object mutationLock;
    private Object endLock;
    private Object readLock;
    private SyncDictionary<Integer, TFormat> formatMap;
    private TFormatCollection formatCollection;
    /**
     * Builds a new array one longer than the input, copies the old elements and puts the new value
     * last; for example {4, 7} plus 9 gives {4, 7, 9}. Each insert therefore costs a full copy,
     * and the old array is replaced rather than grown.
     */
    private static int[] appendInt(int[] array, int value)
    {
        int[] arrayCopy = new int[ArrayLengths.intLength(array) + 1];
        int index = 0;
        for (int e = 0; e < ArrayLengths.intLength(array); e++)
        {
            arrayCopy[index] = array[e];
            index++;
        }
        arrayCopy[index] = value;
        return arrayCopy;
    }

    private static long[] appendLong(long[] array, long value)
    {
        long[] arrayCopy = new long[ArrayLengths.longLength(array) + 1];
        int index = 0;
        for (int e = 0; e < ArrayLengths.longLength(array); e++)
        {
            arrayCopy[index] = array[e];
            index++;
        }
        arrayCopy[index] = value;
        return arrayCopy;
    }

    private static String[] appendString(String[] array, String value)
    {
        String[] arrayCopy = new String[ArrayLengths.objectLength(array) + 1];
        int index = 0;
        for (int e = 0; e < ArrayLengths.objectLength(array); e++)
        {
            arrayCopy[index] = array[e];
            index++;
        }
        arrayCopy[index] = value;
        return arrayCopy;
    }

    /**
     * A negative query returns -1 without scanning, which matches hasCode treating negative codes
     * as absent.
     */
    private static int indexOfLong(long[] array, long query)
    {
        if (query < 0)
            return -1;
        for (int i = 0; i < ArrayLengths.longLength(array); i++)
            if (array[i] == query)
                return i;
        return -1;
    }

    //#region Methods

    public boolean hasValue(String value)
    {
        // A null value is reported as absent, so null never blocks an insert or update.
        if (value != null)
        {
            for (String e : getValues())
            {
                if (ListUtil.areEqual(e, value))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasName(String name)
    {
        if (name != null)
        {
            for (String e : getNames())
            {
                if (ListUtil.areEqual(e, name))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void putFormat(int id, TFormat format)
    {
        // A null format means remove: the entry for id is taken out of formatMap, and the format
        // that tryRemove leaves in the box is removed from the collection as well.
        if (format == null)
        {
            Box<TFormat> box = new Box<TFormat>(format);
            if (formatMap.tryRemove(id, box))
                formatCollection.remove(box.getValue());
        }
        else if (formatMap.getOrAdd(id, format) == format)
        {
            format.setId(id);
            formatCollection.add(format);
        }
    }

    @Override
    public boolean updateEntry(long code, String name, String value)
    {
        synchronized (endLock)
        {
            // An unknown code fails before indexOfLong runs, so the index used below is always a
            // valid position.
            if (!hasCode(code))
            {
                return false;
            }

            // Name cannot be in the registry.
            if (hasName(name))
            {
                return false;
            }

            // Value cannot be in the registry.
            if (hasValue(value))
            {
                return false;
            }

            // For example, with codes {5, 9}, updateEntry(9, "x", null) finds index 1 and only
            // names[1] becomes "x".
            int i = indexOfLong(getCodes(), code);

            // These writes go into the existing arrays that getNames and getValues return, so
            // anyone holding those arrays sees the change.
            if (name != null)
                getNames()[i] = name;
            if (value != null)
                getValues()[i] = value;

            // Update complete.
            return true;
        }
    }

    @Override
    public TFormat getFormat(int id)
    {
        // The box starts as null, so an id with no format returns null.
        Box<TFormat> box = new Box<TFormat>(null);
        formatMap.tryGetValue(id, box);
        return box.getValue();
    }

    @Override
    public String getValueByName(String name)
    {
        synchronized (endLock)
        {
            for (int i = 0; i < ArrayLengths.objectLength(getNames()); i++)
            {
                if (ListUtil.areEqual(getNames()[i], name))
                {
                    return getValues()[i];
                }
            }
            return null;
        }
    }

    @Override
    public int getIdByName(String name)
    {
        synchronized (endLock)
        {
            for (int i = 0; i < ArrayLengths.objectLength(getNames()); i++)
            {
                if (ListUtil.areEqual(getNames()[i], name))
                {
                    return getIds()[i];
                }
            }
            return -1;
        }
    }

    @Override
    public int getIdByFormat(TFormat format)
    {
        // Returns the id of the first format in the collection that the given one is equivalent
        // to, or -1 for null or no match.
        if (format != null)
        {
            for (FormatBase otherFormat : formatCollection.getValues())
            {
                if (format.isEquivalent((TFormat)otherFormat))
                {
                    return otherFormat.getId();
                }
            }
        }
        return -1;
    }

    // Basic registry.
    public boolean addEntry(long code, String name, String value, int id)
    {
        // Unlike hasCode, hasKey accepts negative keys, so any long can be added once.
        synchronized (mutationLock)
        {
            // Code cannot be in the registry.
            if (hasKey(code))
            {
                return false;
            }

            // Name cannot be in the registry.
            if (hasLabel(name))
            {
                return false;
            }

            // Value cannot be in the registry.
            if (hasTag(value))
            {
                return false;
            }

            // All four arrays are extended under the same lock, which keeps them the same length
            // and index-aligned.
            setKeys(appendLong(getKeys(), code));
            setLabels(appendString(getLabels(), name));
            setTags(appendString(getTags(), value));
            setLevels(appendInt(getLevels(), id));

            // Insert complete.
            return true;
        }
    }

    public boolean insertEntry(long code, String name, String value, int id)
    {
        // A code must be absent, and the name and value must not already be used by another entry.
        // Only then are all four arrays extended together.
        synchronized (endLock)
        {
            // Code cannot be in the registry, or be negative.
            if (hasCode(code))
            {
                return false;
            }

            // Name cannot be in the registry.
            if (hasName(name))
            {
                return false;
            }

            // Value cannot be in the registry.
            if (hasValue(value))
            {
                return false;
            }

            setCodes(appendLong(getCodes(), code));
            setNames(appendString(getNames(), name));
            setValues(appendString(getValues(), value));
            setIds(appendInt(getIds(), id));

            // Insert complete.
            return true;
        }
    }

    public boolean hasTag(String value)
    {
        if (value != null)
        {
            for (String e : getTags())
            {
                if (ListUtil.areEqual(e, value))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasCode(long code)
    {
        // A negative code is always reported as absent, without scanning.
        if (code >= 0)
        {
            for (long e : getCodes())
            {
                if (e == code)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasLabel(String name)
    {
        if (name != null)
        {
            for (String e : getLabels())
            {
                if (ListUtil.areEqual(e, name))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasKey(long key)
    {
        for (long e : getKeys())
        {
            if (e == key)
            {
                return true;
            }
        }
        return false;
    }

    //#endregion

    //#region Properties

    private void setIds(int[] value)
    {
        ids = value;
    }

    private void setLevels(int[] value)
    {
        levels = value;
    }

    private void setStamps(long[] value)
    {
        stamps = value;
    }

    private void setTags(String[] value)
    {
        tags = value;
    }

    private void setLabels(String[] value)
    {
        labels = value;
    }

    private void setKeys(long[] value)
    {
        keys = value;
    }

    private void setValues(String[] value)
    {
        values = value;
    }

    private void setNames(String[] value)
    {
        names = value;
    }

    private void setCodes(long[] value)
    {
        codes = value;
    }

    public void setTitle(String value)
    {
        title = value;
    }

    public void setFirstFormat(TFormat value)
    {
        firstFormat = value;
    }

    public void setLastFormat(TFormat value)
    {
        lastFormat = value;
    }

    //#endregion

    //#region Constructors

    public FormatRegistry(TFormatCollection formatCollection)
    {
        mutationLock = new Object();
        endLock = new Object();
        readLock = new Object();

        // A non-empty collection would hold formats with no entry in formatMap, so construction
        // fails instead.
        if (formatCollection.getCount() != 0)
        {
            throw new RuntimeException(new Exception("Format collection must be empty."));
        }

        // Every array starts empty rather than null, so the lookup loops can run before any
        // insert. title and the first and last formats stay null until set.
        setCodes(new long[]{});
        setNames(new String[]{});
        setValues(new String[]{});

        setIds(new int[]{});

        setKeys(new long[]{});
        setLabels(new String[]{});
        setTags(new String[]{});
        setStamps(new long[]{});
        setLevels(new int[]{});

        formatMap = new SyncDictionary<Integer, TFormat>();

        this.formatCollection = formatCollection;
    }

    //#endregion
}
