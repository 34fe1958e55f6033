/*
 * Enumerates Read and Write access with integer codes 1 and 2. getByAssignedValue maps a code back
 * through a static table filled once at class load, and returns null for any other code.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AccessMode {
    Read(1),
    Write(2);

    private final int value;
    private static final Map<Integer, AccessMode> lookup = new HashMap<Integer, AccessMode>();

    static {
        for(AccessMode s : EnumSet.allOf(AccessMode.class))
             lookup.put(s.getAssignedValue(), s);
    }

    private AccessMode(int value) {
        this.value = value;
    }

    public int getAssignedValue() {
        return value;
    }

    public static AccessMode getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }
}
