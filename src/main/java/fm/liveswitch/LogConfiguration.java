/*
 * Holds process-wide logging settings in static state: a global level, a default level for
 * categories, per-category overrides and the registered listeners. Listener changes take the lock
 * object and category lookups and changes take a separate categoryLock, so the two kinds of change
 * do not block each other. Callers read the listener array directly, and hasListeners answers from
 * a separate counter.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.HashMap;

class LogConfiguration {

    static {
        // This runs before the field declarations below, but level and defaultLevel have no
        // initializers to overwrite it. The global level therefore starts at Info, and categories
        // with no entry resolve to None.
        setLevel(LogLevel.Info);
        setDefaultLevel(LogLevel.None);
    }

    private static Object lock = new Object();
    private static Object categoryLock = new Object();
    private static LogListener[] listeners = new LogListener[]{};
    private static int listenerCount;
    private static HashMap<String, LogLevel> categoryLevels = new HashMap<String, LogLevel>();
    private static LogLevel defaultLevel;
    private static LogLevel level;

    /**
     * Builds a new array holding the old listeners plus the new one and installs it, instead of
     * writing into the array that getListeners may already have handed out.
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
     * Also resets the default category level to None, so clearing listeners changes how
     * unconfigured categories resolve.
     */
    public static void clearListeners() {
        synchronized (lock) {
            setListeners(new LogListener[]{});
            setListenerCount(0);
            setDefaultLevel(LogLevel.None);
        }
    }

    /**
     * A null key, or a key with no entry, falls through to the default level. Only an explicitly
     * stored category returns its own level.
     */
    public static LogLevel getCategoryLevel(String key) {
        if (key != null) {
            synchronized (categoryLock) {
                if (getCategoryLevels().containsKey(key)) {
                    return (LogLevel) MapUtil.asMap(getCategoryLevels()).get(key);
                }
            }
        }
        return getDefaultLevel();
    }

    /**
     * A null key is ignored without error. A repeated key replaces the earlier level.
     */
    public static void setCategoryLevel(String key, LogLevel value) {
        if (key != null) {
            synchronized (categoryLock) {
                MapUtil.put(MapUtil.asMap(getCategoryLevels()), key, value);
            }
        }
    }

    public static LogLevel getLevel() {
        return LogConfiguration.level;
    }

    public static void setLevel(LogLevel value) {
        LogConfiguration.level = value;
    }

    /**
     * Reads the counter rather than the array length. addListener and clearListeners keep the two
     * in step.
     */
    public static boolean hasListeners() {
        return getListenerCount() > 0;
    }

    public static LogListener[] getListeners() {
        return LogConfiguration.listeners;
    }

    private static void setListeners(LogListener[] value) {
        LogConfiguration.listeners = value;
    }

    private static int getListenerCount() {
        return LogConfiguration.listenerCount;
    }

    private static void setListenerCount(int value) {
        LogConfiguration.listenerCount = value;
    }

    private static HashMap<String, LogLevel> getCategoryLevels() {
        return LogConfiguration.categoryLevels;
    }

    public static LogLevel getDefaultLevel() {
        return LogConfiguration.defaultLevel;
    }

    public static void setDefaultLevel(LogLevel value) {
        LogConfiguration.defaultLevel = value;
    }
}
