package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists selection modes, each tied to a fixed integer code, with a static map built when the class
 * loads to resolve codes back to constants.
 */
public enum SelectionMode {

    Default(1),
    All(2);

    private static final Map<Integer, SelectionMode> lookup = new HashMap<Integer, SelectionMode>();

    static {
        for(SelectionMode e : EnumSet.allOf(SelectionMode.class))
            lookup.put(e.getAssignedValue(), e);
    }

    private final int value;

    private SelectionMode(int value){
        this.value = value;
    }

    /**
     * Returns null for any code other than 1 or 2.
     */
    public static SelectionMode getByAssignedValue(int value){
        return lookup.get(value);
    }

    public int getAssignedValue(){
        return value;
    }
}
