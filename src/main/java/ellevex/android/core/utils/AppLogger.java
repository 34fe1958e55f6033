package ellevex.android.core.utils;

public final class AppLogger {
    public static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
    }

    public static void logVerbose(String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String message) {
        timber.log.a.a_4.a(message);
    }

    public static void logWarning(String tag, String message) {
        timber.log.a.a_4.a(tag, message);
    }

    public static void logError(String tag, String message, Throwable error) {
        timber.log.a.a_4.a(tag, message, error);
    }

    public static void logException(Throwable exception) {
        timber.log.a.a_4.b(exception);
    }

    public static void logTrace(String tag, String message) {
    }

    public static void logFatal(String tag, String message) {
        timber.log.a.a_4.c(tag, message);
    }
}
