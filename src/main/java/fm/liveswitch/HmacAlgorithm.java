/*
 * HMAC algorithm choices, each carrying a fixed integer code. A map filled in a static block at
 * class load maps codes back to constants, and getByAssignedValue returns null for codes 0, 4 or
 * any other code not listed.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * An HMAC algorithm.
 *
 */
public enum HmacAlgorithm {

    HmacMd5(1),

    HmacSha1(2),

    HmacSha256(3)

    ;

    private static final Map<Integer, fm.liveswitch.HmacAlgorithm> lookup = new HashMap<>();

    static {
        for (fm.liveswitch.HmacAlgorithm item : EnumSet.allOf(HmacAlgorithm.class)) {
            lookup.put(item.getAssignedValue(), item);
        }
    }

    private final int value;

    HmacAlgorithm(int value) {
        this.value =  value;
    }

    /**
     * Gets the enum value by assigned value.
     */
    public static fm.liveswitch.HmacAlgorithm getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    /**
     * Gets the assigned value.
     */
    public int getAssignedValue() {
        return value;
    }
}
