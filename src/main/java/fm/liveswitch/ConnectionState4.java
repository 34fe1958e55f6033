package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ConnectionState4 {

    /**
     A new connection.
     */
    New(1),
    /**
     The connection is gathering.
     */
    Gathering(2),
    /**
     The connection is completed.
     */
    Complete(3),
    /**
     The connection is closing.
     */
    Closing(4),
    /**
     The connection is closed.
     */
    Closed(5),
    /**
     The connection failed.
     */
    Failed(6);

    /**
     * Filled once at class load, one entry per constant; assigned values must be distinct or a
     * later constant replaces an earlier one.
     */
    private static final Map<Integer,ConnectionState4> lookup
            = new HashMap<Integer,ConnectionState4>();

    static {
        for(ConnectionState4 s : EnumSet.allOf(ConnectionState4.class))
            lookup.put(s.getAssignedValue(), s);
    }

    private final int value;

    private ConnectionState4(int value) {
        this.value = value;
    }

    /**
     * Returns null for values with no constant, such as 0 or 7.
     */
    public static ConnectionState4 getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return value;
    }

}
