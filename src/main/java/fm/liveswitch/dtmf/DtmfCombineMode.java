/*
 * Defines two modes with wire values 1 and 2. A static map built from all the constants turns a
 * value back into its mode, and getByAssignedValue returns null for any other value.
 */
package fm.liveswitch.dtmf;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DtmfCombineMode {
    Augment(1), Replace(2);

    private static final Map<Integer, DtmfCombineMode> lookup = new HashMap<Integer, DtmfCombineMode>();

    static {
        for (DtmfCombineMode s : EnumSet.allOf(DtmfCombineMode.class)) {
            lookup.put(s.getAssignedValue(), s);
        }
    }

    private final int value;

    private DtmfCombineMode(int value) {
        this.value = value;
    }

    public static DtmfCombineMode getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return this.value;
    }
}
