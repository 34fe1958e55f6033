package fm.liveswitch;

/**
 * One log message. The category is the logger's tag; the tag is the optional per-message one.
 */
public class LogEntry {
    private final long timestamp;
    private final String category;
    private final String tag;
    private final LogLevel level;
    private final String message;
    private final Exception exception;
    private final String threadId;

    public LogEntry(long timestamp, String category, String tag, LogLevel level, String message, Exception exception, String threadId) {
        this.timestamp = timestamp;
        this.category = category;
        this.tag = tag;
        this.level = level;
        this.message = message;
        this.exception = exception;
        this.threadId = threadId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public LogLevel getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }

    public String getThreadId() {
        return threadId;
    }
}
