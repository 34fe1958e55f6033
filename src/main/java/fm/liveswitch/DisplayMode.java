/*
 * Display modes, each with a fixed integer code. A static map built when the class loads resolves
 * codes back to constants, and getByAssignedValue returns null for any code without a matching
 * constant.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * A display mode.
 *
 */
public enum DisplayMode {

    FloatLocal(1),

    FloatRemote(2),

    Block(3),

    Inline(4),

    InlineOverflow(5)

    ;

    private static final Map<Integer, fm.liveswitch.DisplayMode> lookup = new HashMap<>();

    static {
        for (fm.liveswitch.DisplayMode item : EnumSet.allOf(DisplayMode.class)) {
            // Assumes every constant has a distinct code; a repeated code would keep only the last
            // constant put into the map.
            lookup.put(item.getAssignedValue(), item);
        }
    }

    private final int value;

    DisplayMode(int value) {
        this.value =  value;
    }

    /**
     * Gets the enum value by assigned value.
     */
    public static fm.liveswitch.DisplayMode getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    /**
     * Gets the assigned value.
     */
    public int getAssignedValue() {
        return value;
    }
}
