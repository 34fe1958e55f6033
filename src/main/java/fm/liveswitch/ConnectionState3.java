package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The numbers are fixed identifiers, not progress order: Failing is 7, after Failed. Lookup
 * returns null outside 1 to 7.
 */
enum ConnectionState3 {
    New(1),
    Connecting(2),
    Connected(3),
    Closing(4),
    Closed(5),
    Failed(6),
    Failing(7);

    private final int value;
    private static final Map<Integer, ConnectionState3> lookup = new HashMap<Integer, ConnectionState3>();
    static {
        for (ConnectionState3 s : EnumSet.allOf(ConnectionState3.class))
            lookup.put(s.getAssignedValue(), s);
    }

    private ConnectionState3(int value) {
        this.value = value;
    }

    public static ConnectionState3 getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return value;
    }
}
