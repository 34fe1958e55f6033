/*
 * Numbers four target languages from 1 to 4 and can turn a number back into its language. The
 * static block runs after the constants are built and adds each one to lookup under its number.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TargetLanguage {

    CSharp(1),

    Java(2),

    ObjectiveC(3),

    TypeScript(4);

    private final int value;

    private static final Map<Integer, TargetLanguage> lookup = new HashMap<Integer, TargetLanguage>();

    static {
        for (TargetLanguage targetLanguage : EnumSet.allOf(TargetLanguage.class)) {
            lookup.put(targetLanguage.getAssignedValue(), targetLanguage);
        }
    }

    TargetLanguage(int assignedValue) {
        this.value = assignedValue;
    }

    /**
     * For example, 3 returns ObjectiveC; a number outside 1 to 4 returns null because the map has
     * no entry for it.
     */
    public static TargetLanguage getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return value;
    }
}
