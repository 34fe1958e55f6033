/*
 * Lists the states of a promise, each tied to a fixed integer code, with a static map built when
 * the class loads to resolve codes back to constants.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PromiseState {

    Pending(1),
    Resolved(2),
    Rejected(3);

    private static final Map<Integer, PromiseState> lookup = new HashMap<Integer, PromiseState>();

    static {
        for(PromiseState e : EnumSet.allOf(PromiseState.class))
            lookup.put(e.getAssignedValue(), e);
    }

    private final int value;

    private PromiseState(int value){
        this.value = value;
    }

    /**
     * Returns null for any code other than 1, 2 or 3.
     */
    public static PromiseState getByAssignedValue(int value){
        return lookup.get(value);
    }

    public int getAssignedValue(){
        return value;
    }
}
