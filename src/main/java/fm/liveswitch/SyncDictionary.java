package fm.liveswitch;

import java.util.HashMap;

/**
 * A dictionary whose operations are each atomic.
 */
public class SyncDictionary<TKey, TValue> {
    private final HashMap<TKey, TValue> map = new HashMap<TKey, TValue>();

    public synchronized boolean tryGetValue(TKey key, Box<TValue> value) {
        if (!map.containsKey(key)) {
            return false;
        }
        value.setValue(map.get(key));
        return true;
    }

    public synchronized boolean tryRemove(TKey key, Box<TValue> value) {
        if (!map.containsKey(key)) {
            return false;
        }
        value.setValue(map.remove(key));
        return true;
    }

    /** The value already held for the key, or the given one once added. */
    public synchronized TValue getOrAdd(TKey key, TValue value) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        map.put(key, value);
        return value;
    }
}
