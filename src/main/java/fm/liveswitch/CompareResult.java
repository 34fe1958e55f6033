/*
 * Comparison outcome with three constants, each carrying an integer code from 1 to 3; a static map
 * built at class load lets getByAssignedValue turn a code back into its constant.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CompareResult {
    Equal(1),
    Negative(2),
    Positive(3);

    private final int value;
    private static final Map<Integer, CompareResult> lookup = new HashMap<Integer, CompareResult>();

    CompareResult(int value) {
        this.value = value;
    }

    public static CompareResult getByAssignedValue(int value) {
        return lookup.get(value);
    }

    public int getAssignedValue() {
        return this.value;
    }

    static {
        // Runs after all constants exist, so every code is mapped; an unmapped code such as 0
        // makes getByAssignedValue return null.
        for (CompareResult result : EnumSet.allOf(CompareResult.class)) {
            lookup.put(result.getAssignedValue(), result);
        }
    }
}
