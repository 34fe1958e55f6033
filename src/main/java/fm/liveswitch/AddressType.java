package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * IP address family. The assigned values are the STUN address family numbers.
 */
public enum AddressType
{
    IPv4(1),
    IPv6(2);

    private final int value;
    private static final Map<Integer, AddressType> lookup = new HashMap<Integer, AddressType>();

    static {
        // getByAssignedValue returns null for any value other than 1 and 2.
        for (AddressType i : EnumSet.allOf(AddressType.class)) { lookup.put(i.getAssignedValue(), i); }
    }

    AddressType(int value) {
        this.value = value;
    }

    public static AddressType getByAssignedValue(int assignedValue) { return lookup.get(assignedValue); }
    public int getAssignedValue() { return this.value; }
}
