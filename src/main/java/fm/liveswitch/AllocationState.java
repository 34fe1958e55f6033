/*
 * Lists the lifecycle states of an allocation, each tied to a fixed integer code. A static map,
 * filled once when the class loads, turns a code back into its constant.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum AllocationState {

    Allocated(1),
    Refreshing(2),
    Closing(3),
    Closed(4),
    Failed(5);

    private static final Map<Integer, AllocationState> lookup = new HashMap<Integer, AllocationState>();

    static {
        for(AllocationState e : EnumSet.allOf(AllocationState.class))
            lookup.put(e.getAssignedValue(), e);
    }

    private final int value;

    private AllocationState(int value){
        this.value = value;
    }

    /**
     * Returns null for any code other than 1 to 5, because the map holds only the declared codes.
     */
    public static AllocationState getByAssignedValue(int value){
        return lookup.get(value);
    }

    public int getAssignedValue(){
        return value;
    }
}
