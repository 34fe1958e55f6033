package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The numbers are fixed identifiers, not progress order: Failing is 7, after Failed, and
 * Initializing is 8. Lookup returns null outside 1 to 8.
 */
public enum ConnectionStatus {
    New(1),
    Connecting(2),
    Connected(3),
    Closing(4),
    Closed(5),
    Failed(6),
    Failing(7),
    Initializing(8);

    private final int value;
    private static final Map<Integer, ConnectionStatus> lookup = new HashMap<Integer, ConnectionStatus>();
    static {
        for (ConnectionStatus s : EnumSet.allOf(ConnectionStatus.class))
            lookup.put(s.getAssignedValue(), s);
    }

    private ConnectionStatus(int value) {
        this.value = value;
    }

    public static ConnectionStatus getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return value;
    }
}
