package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Ordered by severity: a logger set to a level passes that level and every higher one. None is
 * above all, so a category at None passes nothing.
 */
public enum LogLevel2 {
    Verbose(1),
    Debug(2),
    Info(3),
    Warn(4),
    Error(5),
    Fatal(6),
    None(7);

    private static final Map<Integer, LogLevel2> lookup = new HashMap<Integer, LogLevel2>();

    static {
        for (LogLevel2 e : EnumSet.allOf(LogLevel2.class))
            lookup.put(e.getAssignedValue(), e);
    }

    private final int value;

    private LogLevel2(int value) {
        this.value = value;
    }

    public static LogLevel2 getByAssignedValue(int value) {
        return lookup.get(value);
    }

    public int getAssignedValue() {
        return value;
    }
}
