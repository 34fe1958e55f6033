/*
 * Enumerates ICE connection states with integer codes 1 through 7. getByAssignedValue maps a code
 * back through a static table and returns null for codes outside that range.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum IceConnectionState {
	New(1),
	Checking(2),
	Connected(3),
	Completed(4),
	Failed(5),
	Disconnected(6),
	Closed(7);

    private final int value;
    private static final Map<Integer, IceConnectionState> lookup = new HashMap<Integer, IceConnectionState>();

    static {
        // The static block runs after all seven constants exist, so the table holds each of them.
        for(IceConnectionState s : EnumSet.allOf(IceConnectionState.class))
             lookup.put(s.getAssignedValue(), s);
    }

	private IceConnectionState(int value) {
        this.value = value;
    }

    public int getAssignedValue() {
        return value;
    }

    public static IceConnectionState getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }
}
