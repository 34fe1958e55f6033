/*
 * How media streams are identified: disabled, by synchronization source, or by RTP stream id, with
 * values 1 to 3.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum StreamIdentifierMode {

    Disabled(1),

    SynchronizationSource(2),

    RtpStreamId(3);

    /**
     * Static lookup from assigned value to constant. Values other than 1, 2 or 3 give null.
     */
    private static final Map<Integer, StreamIdentifierMode> lookup = new HashMap<>();
    
        static {
            for (StreamIdentifierMode s : EnumSet.allOf(StreamIdentifierMode.class)) {
                lookup.put(s.getAssignedValue(), s);
            }
        }
    
        public static StreamIdentifierMode getByAssignedValue(int value) {
            return lookup.get(value);
        }
        
    private final int value;
    
    StreamIdentifierMode(int value) {
        this.value = value;
    }
    
    public int getAssignedValue() {
        return this.value;
    }
}
