/*
 * Lists two negotiation modes with fixed integer codes 1 and 2. A static map, built once from all
 * constants, turns a code back into its constant, and an unknown code gives null.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NegotiationMode3 {
	Disabled(1),
    Negotiated(2);

	private static final Map<Integer, NegotiationMode3> lookup = new HashMap<Integer, NegotiationMode3>();

    static {
    	for (NegotiationMode3 e : EnumSet.allOf(NegotiationMode3.class)) {
			lookup.put(e.getAssignedValue(), e);
		}
	}

	public static NegotiationMode3 getByAssignedValue(int assignedValue) {
		return lookup.get(assignedValue);
	}

	private final int value;

	private NegotiationMode3(int value) {
		this.value = value;
	}

	public int getAssignedValue() {
		return value;
	}
}
