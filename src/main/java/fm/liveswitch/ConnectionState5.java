/*
 * Lists the states of a connection, each tied to a fixed integer code. A static map, filled once
 * when the class loads, resolves a code back to its constant.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ConnectionState5 {

    New(1),
    Connecting(2),
    Connected(3),
    Closing(4),
    Closed(5),
    Failed(6);

    private static final Map<Integer, ConnectionState5> lookup = new HashMap<Integer, ConnectionState5>();

    static {
        for(ConnectionState5 e : EnumSet.allOf(ConnectionState5.class))
            lookup.put(e.getAssignedValue(), e);
    }

    private final int value;

    private ConnectionState5(int value){
        this.value = value;
    }

    /**
     * Returns null for any code other than 1 to 6, because only the six declared codes are in the
     * map.
     */
    public static ConnectionState5 getByAssignedValue(int value){
        return lookup.get(value);
    }

    public int getAssignedValue(){
        return value;
    }
}
