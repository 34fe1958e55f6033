/*
 * Enumerates lifecycle states Initialized, Destroying and Destroyed with codes 1 to 3.
 * getByAssignedValue reads a static table built at class load and returns null for unknown codes.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LifecycleState {
	Initialized(1),
    Destroying(2),
    Destroyed(3);

    private final int value;
    private static final Map<Integer, LifecycleState> lookup = new HashMap<Integer, LifecycleState>();

    static {
        for(LifecycleState s : EnumSet.allOf(LifecycleState.class))
             lookup.put(s.getAssignedValue(), s);
    }

	private LifecycleState(int value) {
        this.value = value;
    }

    public int getAssignedValue() {
        return value;
    }

    public static LifecycleState getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }
}
