package fm.liveswitch;

public interface Logger {
    void verbose(String message);

    void verboseTagged(String tag, String message);

    void debug(String message);

    void debugException(String message, Exception exception);

    void debugTagged(String tag, String message);

    void debugTaggedException(String tag, String message, Exception exception);

    void info(String message);

    void infoTagged(String tag, String message);

    void warn(String message);

    void warnTagged(String tag, String message);

    void error(String message);

    void errorException(String message, Exception exception);

    void errorTagged(String tag, String message);

    void errorTaggedException(String tag, String message, Exception exception);

    void fatal(String message);

    boolean isEnabledFor(LogLevel level);

    boolean isVerboseEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    default void error(String message, Exception exception) {
        errorException(message, exception);
    }

    default boolean isLevelEnabled(LogLevel level) {
        return isEnabledFor(level);
    }
}
