/*
 * Lists three support levels numbered 1 to 3 and maps numbers back to levels. The static block
 * runs after the constants exist and files each one in lookup under its own number.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum SupportLevel {

    Unknown(1),

    Unsupported(2),

    Supported(3);

    private final int value;

    private static final Map<Integer, SupportLevel> lookup = new HashMap<Integer, SupportLevel>();

    static {
        for (SupportLevel supportLevel : EnumSet.allOf(SupportLevel.class)) {
            lookup.put(supportLevel.getAssignedValue(), supportLevel);
        }
    }

    SupportLevel(int assignedValue) {
        this.value = assignedValue;
    }

    /**
     * Returns null for numbers with no level, for example 0 or 4.
     */
    public static SupportLevel getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return value;
    }
}
