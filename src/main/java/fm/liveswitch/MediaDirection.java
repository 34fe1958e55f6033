package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines session media directions.
 */
public enum MediaDirection
{
    /**
     * Media will be sent and received.
     */
    SendReceive(1),
        /**
         * Media will only be sent, not received.
         */
    SendOnly(2),
        /**
         * Media will only be received, not sent.
         */
    ReceiveOnly(3),
        /**
         * Media will not be sent or received.
         */
    Inactive(4),
        /**
         * Media direction is not yet set.
         */
    Unset(5);

    private static final Map<Integer, MediaDirection> lookup = new HashMap<Integer, MediaDirection>();

    static
    {
        for (MediaDirection s : EnumSet.allOf(MediaDirection.class))
        {
            lookup.put(s.getAssignedValue(), s);
        }
    }

    /**
     * Returns null for values outside 1 to 5. Unset (5) is a real constant, distinct from a null
     * result.
     */
    public static MediaDirection getByAssignedValue(int assignedValue)
    {
        return lookup.get(assignedValue);
    }

    private final int value;

    MediaDirection(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return this.value;
    }
}
