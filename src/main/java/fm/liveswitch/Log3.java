package fm.liveswitch;

import java.util.ArrayList;
import java.util.HashMap;

class Log3 {

    static {
        setLevel(LogLevel2.Info);
        setDefaultLevel(LogLevel2.None);
    }

    private static Object lock = new Object();
    private static Object categoryLock = new Object();
    private static LogListener[] listeners = new LogListener[]{};
    private static int listenerCount;
    private static HashMap<String, LogLevel2> categoryLevels = new HashMap<String, LogLevel2>();
    private static LogLevel2 defaultLevel;
    private static LogLevel2 level;

    /**
     * Builds a new array, so a reader still holding the old getListeners array never sees it
     * change.
     */
    public static void addListener(LogListener value) {
        synchronized (lock) {
            ArrayList temp = CollectionUtil.toList(listeners);
            temp.add(value);
            listenerCount++;
            setListeners((LogListener[]) temp.toArray(new LogListener[]{}));
        }
    }

    /**
     * Also resets the default category level to None.
     */
    public static void clearListeners() {
        synchronized (lock) {
            setListeners(new LogListener[]{});
            setListenerCount(0);
            setDefaultLevel(LogLevel2.None);
        }
    }

    /**
     * A null or unknown key falls back to the default level.
     */
    public static LogLevel2 getCategoryLevel(String key) {
        if (key != null) {
            synchronized (categoryLock) {
                if (getCategoryLevels().containsKey(key)) {
                    return (LogLevel2) MapUtil.asMap(getCategoryLevels()).get(key);
                }
            }
        }
        return getDefaultLevel();
    }

    /**
     * A null key is ignored.
     */
    public static void setCategoryLevel(String key, LogLevel2 value) {
        if (key != null) {
            synchronized (categoryLock) {
                MapUtil.put(MapUtil.asMap(getCategoryLevels()), key, value);
            }
        }
    }

    public static LogLevel2 getLevel() {
        return Log3.level;
    }

    public static void setLevel(LogLevel2 value) {
        Log3.level = value;
    }

    public static boolean hasListeners() {
        return getListenerCount() > 0;
    }

    public static LogListener[] getListeners() {
        return Log3.listeners;
    }

    private static void setListeners(LogListener[] value) {
        Log3.listeners = value;
    }

    private static int getListenerCount() {
        return Log3.listenerCount;
    }

    private static void setListenerCount(int value) {
        Log3.listenerCount = value;
    }

    private static HashMap<String, LogLevel2> getCategoryLevels() {
        return Log3.categoryLevels;
    }

    public static LogLevel2 getDefaultLevel() {
        return Log3.defaultLevel;
    }

    public static void setDefaultLevel(LogLevel2 value) {
        Log3.defaultLevel = value;
    }
}
