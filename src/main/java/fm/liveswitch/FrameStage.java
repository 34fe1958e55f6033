/*
 * Maps the single frame stage to its integer code and back through a lookup filled once at class
 * load. Any code other than 1 makes getByAssignedValue return null.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum FrameStage {

    FrameDecoded(0x1);

    private static final Map<Integer, FrameStage> lookup = new HashMap<Integer, FrameStage>();

    static {
        for (FrameStage s : EnumSet.allOf(FrameStage.class))
            lookup.put(s.getAssignedValue(), s);
    }

    private final int value;

    private FrameStage(int value) {
        this.value = value;
    }

    public static FrameStage getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return value;
    }
}
