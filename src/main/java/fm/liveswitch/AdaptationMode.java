/*
 * Maps each adaptation mode to a fixed integer code and back. The static block fills a shared
 * lookup from every constant once at class load. getByAssignedValue returns null for any code that
 * has no constant, such as 0 or 5.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AdaptationMode {

    Automatic(0x1),

    Balanced(0x2),
    
    FrameRate(0x3),
    
    Resolution(0x4);

    private static final Map<Integer, AdaptationMode> lookup = new HashMap<Integer, AdaptationMode>();

    static {
        for (AdaptationMode s : EnumSet.allOf(AdaptationMode.class))
            lookup.put(s.getAssignedValue(), s);
    }

    private final int value;

    private AdaptationMode(int value) {
        this.value = value;
    }

    public static AdaptationMode getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return value;
    }
}
