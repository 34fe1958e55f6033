package fm.liveswitch;

/**
 * Creates loggers, and logs without one under the "fm.liveswitch" category.
 */
public class Log {
    private static Logger defaultLogger;

    public static Logger getLogger(Class<?> type) {
        return getLogger(type.getName());
    }

    public static Logger getLogger(String tag) {
        return new AsyncLogger(tag);
    }

    private static synchronized Logger getDefault() {
        if (defaultLogger == null) {
            defaultLogger = getLogger("fm.liveswitch");
        }
        return defaultLogger;
    }

    public static void debug(String message) {
        getDefault().debug(message);
    }

    public static void info(String message) {
        getDefault().info(message);
    }

    public static void log(String message) {
        info(message);
    }

    public static void write(String message) {
        info(message);
    }

    public static void warn(String message) {
        getDefault().warn(message);
    }

    public static void error(String message) {
        getDefault().error(message);
    }

    public static void error(String message, Exception exception) {
        getDefault().errorException(message, exception);
    }

    public static boolean isDebugEnabled() {
        return getDefault().isDebugEnabled();
    }

    public static void addListener(LogListener listener) {
        LogConfiguration.addListener(listener);
    }

    public static void setCategoryLevel(String category, LogLevel level) {
        LogConfiguration.setCategoryLevel(category, level);
    }
}
