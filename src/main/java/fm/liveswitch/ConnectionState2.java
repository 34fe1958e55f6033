/*
 * Connection lifecycle states, each tied to a fixed integer from 1 to 5 for lookup by value.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum ConnectionState2 {

    New(1),

    Connecting(2),

    Connected(3),

    Closed(4),

    Failed(5);

    /**
     * Filled once in the static block. getByAssignedValue returns null for any value outside 1 to
     * 5.
     */
    private static final Map<Integer, ConnectionState2> lookup = new HashMap<>();
    
        static {
            for (ConnectionState2 c : EnumSet.allOf(ConnectionState2.class)) {
                lookup.put(c.getAssignedValue(), c);
            }
        }
    
        public static ConnectionState2 getByAssignedValue(int value) {
            return lookup.get(value);
        }
        
    private final int value;
    
    ConnectionState2(int value) {
        this.value = value;
    }
    
    public int getAssignedValue() {
        return this.value;
    }
}
