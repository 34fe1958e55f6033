/*
 * A two-member mode whose members carry the codes 1 and 2, with a static map built at class load
 * that turns a code back into its member.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NegotiationMode2 {
    Disabled(1),
    Negotiated(2);

    private static final Map<Integer, NegotiationMode2> lookup = new HashMap<Integer, NegotiationMode2>();
    static
    {
        for (NegotiationMode2 v : EnumSet.allOf(NegotiationMode2.class))
        {
            lookup.put(v.getAssignedValue(), v);
        }
    }

    private final int value;

    private NegotiationMode2(int assignedValue)  {
        value = assignedValue;
    }

    public static NegotiationMode2 getByAssignedValue(int assignedValue) {
        // Unknown codes such as 0 or 3 return null.
        return lookup.get(assignedValue);
    }

    public int getAssignedValue() {
        return value;
    }
}
