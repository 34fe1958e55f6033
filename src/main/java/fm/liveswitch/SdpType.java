/*
 * Enumerates SDP offer and answer with fixed integer values and maps each value back to its
 * constant through a lookup table built once in the static initializer.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines SDP types.
 */
public enum SdpType
{
    /**
     * A session description offer.
     */
    Offer(1),
        /**
         * A session description answer.
         */
    Answer(2);

    private static final Map<Integer, SdpType> lookup = new HashMap<Integer, SdpType>();

    static
    {
        for (SdpType s : EnumSet.allOf(SdpType.class))
        {
            lookup.put(s.getAssignedValue(), s);
        }
    }

    /**
     * Returns null for any value other than 1 or 2, since HashMap.get finds no key.
     */
    public static SdpType getByAssignedValue(int assignedValue)
    {
        return lookup.get(assignedValue);
    }

    private final int value;

    SdpType(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return this.value;
    }
}
