/*
 * Enum of three extension requirement levels with integer codes 1 to 3. A map built when the class
 * loads lets getByAssignedValue turn a code back into its constant, returning null for any other
 * code.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes the extension requirement.
 */
public enum ExtensionRequirement {
    /** Required. */
    Required(0x01),
    /** Disabled. */
    Disabled(0x02),
    /** Negotiated. */
    Negotiated(0x03);

    private static final Map<Integer, ExtensionRequirement> lookup = new HashMap<Integer, ExtensionRequirement>();

    static {
        for (ExtensionRequirement s : EnumSet.allOf(ExtensionRequirement.class)) {
            lookup.put(s.getAssignedValue(), s);
        }
    }

    private final int value;

    ExtensionRequirement(int value) {
        this.value = value;
    }

    public static ExtensionRequirement getByAssignedValue(int assignedValue) {
        return ExtensionRequirement.lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return this.value;
    }
}
