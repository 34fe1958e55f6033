/*
 * Static facade over Timber: the info, warning, error, exception and fatal methods forward to
 * Timber, while the verbose, debug and trace methods have empty bodies and drop their input.
 */
package ellevex.android.core.utils;

import timber.log.Timber;

public final class AppLogger {
    /**
     * Every method is static, so this instance carries no state.
     */
    public static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
    }

    public static void logVerbose(String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String message) {
        Timber.i(message);
    }

    public static void logWarning(String tag, String message) {
        Timber.w(tag, message);
    }

    public static void logError(String tag, String message, Throwable error) {
        Timber.e(tag, message, error);
    }

    public static void logException(Throwable exception) {
        Timber.e(exception);
    }

    public static void logTrace(String tag, String message) {
    }

    public static void logFatal(String tag, String message) {
        Timber.wtf(tag, message);
    }
}
