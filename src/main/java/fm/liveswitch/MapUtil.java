package fm.liveswitch;

import java.util.ArrayList;
import java.util.Map;

/**
 * Map helpers. The asMap family returns the map itself.
 */
public class MapUtil {
    public static <M extends Map<?, ?>> M asMap(M map) {
        if (map == null) {
            throw new NullPointerException("map");
        }
        return map;
    }






    /**
     * Adds or replaces the value for the key.
     */
    public static <K, V> void put(Map<K, V> map, K key, V value) {
        map.put(key, value);
    }

    public static <K, V> void set(Map<K, V> map, K key, V value) {
        put(map, key, value);
    }

    public static <K, V> void add(Map<K, V> map, K key, V value) {
        put(map, key, value);
    }

    public static <K, V> boolean remove(Map<K, V> map, K key) {
        if (!map.containsKey(key)) {
            return false;
        }
        map.remove(key);
        return true;
    }

    /**
     * Copies of the keys and values, so the map may be changed while iterating them.
     */
    public static <K, V> ArrayList<K> keys(Map<K, V> map) {
        return new ArrayList<K>(map.keySet());
    }

    public static <K, V> ArrayList<K> getKeys(Map<K, V> map) {
        return keys(map);
    }

    public static <K, V> ArrayList<V> getValues(Map<K, V> map) {
        return new ArrayList<V>(map.values());
    }

    /**
     * Puts the value (or null) into the holder and returns whether the key was present.
     */
    public static <K, V> boolean tryGetValue(Map<K, V> map, K key, Box<V> value) {
        if (map.containsKey(key)) {
            value.setValue(map.get(key));
            return true;
        }
        value.setValue(null);
        return false;
    }

    public static <K, V> boolean tryGet(Map<K, V> map, K key, Box<V> value) {
        return tryGetValue(map, key, value);
    }
}
