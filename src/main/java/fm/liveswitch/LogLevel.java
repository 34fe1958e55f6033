package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Ordered by severity: a logger set to a level passes that level and every higher one. None is
 * above all, so a category at None passes nothing.
 */
public enum LogLevel {
    Verbose(1),
    Debug(2),
    Info(3),
    Warn(4),
    Error(5),
    Fatal(6),
    None(7);

    private static final Map<Integer, LogLevel> lookup = new HashMap<Integer, LogLevel>();

    static {
        for (LogLevel e : EnumSet.allOf(LogLevel.class))
            lookup.put(e.getAssignedValue(), e);
    }

    private final int value;

    private LogLevel(int value) {
        this.value = value;
    }

    public static LogLevel getByAssignedValue(int value) {
        return lookup.get(value);
    }

    public int getAssignedValue() {
        return value;
    }
}
