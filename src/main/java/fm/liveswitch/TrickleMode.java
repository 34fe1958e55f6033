/*
 * Pairs three trickle modes with the codes 1 to 3 and resolves a code back to its constant through
 * a map filled from every constant at class load.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TrickleMode {
    NotSupported(1),
    FullTrickle(2),
    HalfTrickle(3);

    private final int value;
    private static final Map<Integer, TrickleMode> lookup = new HashMap<Integer, TrickleMode>();
    static {
        for (TrickleMode trickleMode : EnumSet.allOf(TrickleMode.class)) {
            lookup.put(trickleMode.getAssignedValue(), trickleMode);
        }
    }

    TrickleMode(int value) {
        this.value = value;
    }

    /**
     * Codes other than 1, 2 or 3 give null.
     */
    public static TrickleMode getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return this.value;
    }
}
