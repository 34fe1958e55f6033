/*
 * Maps five media kinds to the integer codes 1 to 5 and back; the reverse lookup uses a static map
 * filled from every constant once, at class load.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MediaType {
    Audio(1),
    Video(2),
    Application(3),
    Message(4),
    Text(5);

    private final int value;
    private static final Map<Integer, MediaType> lookup = new HashMap<Integer, MediaType>();
    static {
        for (MediaType mediaType : EnumSet.allOf(MediaType.class)) {
            lookup.put(mediaType.getAssignedValue(), mediaType);
        }
    }

    MediaType(int value) {
        this.value = value;
    }

    /**
     * Any code outside 1 to 5 returns null.
     */
    public static MediaType getByAssignedValue(int assignedValue) {
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return this.value;
    }
}
