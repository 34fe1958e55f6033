/*
 * Enumerates ICE connection states with fixed values 1 to 6 and resolves integers back to
 * constants through a table built once at class initialization.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum IceConnectionState2
{
    New(1),
    Checking(2),
    Connected(3),
    Disconnected(4),
    Closed(5),
    Failed(6);

    private final int value;
    private static final Map<Integer, IceConnectionState2> lookup = new HashMap<Integer, IceConnectionState2>();

    static {
        for (IceConnectionState2 i : EnumSet.allOf(IceConnectionState2.class)) { lookup.put(i.getAssignedValue(), i); }
    }

    IceConnectionState2(int value) {
        this.value = value;
    }

    /**
     * Any value outside 1 to 6 yields null rather than an exception.
     */
    public static IceConnectionState2 getByAssignedValue(int assignedValue) { return lookup.get(assignedValue); }
    public int getAssignedValue() { return this.value; }
}
