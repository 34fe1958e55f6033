/*
 * Enumerates two SDP negotiation modes with fixed integer values and maps each value back to its
 * constant through a lookup table built once in the static initializer.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines SDP negotiation modes.
 */
public enum NegotiationMode
{
    Disabled(1),
    Negotiated(2);

    private static final Map<Integer, NegotiationMode> lookup = new HashMap<Integer, NegotiationMode>();

    static
    {
        for (NegotiationMode s : EnumSet.allOf(NegotiationMode.class))
        {
            lookup.put(s.getAssignedValue(), s);
        }
    }

    /**
     * Returns null for any value without a constant, since HashMap.get finds no key.
     */
    public static NegotiationMode getByAssignedValue(int assignedValue)
    {
        return lookup.get(assignedValue);
    }

    private final int value;

    NegotiationMode(int value)
    {
        this.value = value;
    }

    public int getAssignedValue()
    {
        return this.value;
    }
}
