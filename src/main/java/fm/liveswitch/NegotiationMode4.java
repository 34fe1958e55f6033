/*
 * Maps two negotiation modes to the integer values 1 and 2 and back. A static table, filled once
 * from every constant when the enum loads, serves the reverse lookup.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NegotiationMode4 {
	Disabled(1),
	Negotiated(2);

	private static final Map<Integer, NegotiationMode4> lookup = new HashMap<Integer, NegotiationMode4>();
	static {
		for (NegotiationMode4 v : EnumSet.allOf(NegotiationMode4.class)) {
			lookup.put(v.getAssignedValue(), v);
		}
	}

	/**
	 * Returns null for any value without a constant, so getByAssignedValue(3) gives null rather
	 * than throwing.
	 */
	public static NegotiationMode4 getByAssignedValue(int assignedValue) {
		return lookup.get(assignedValue);
	}

	private int value;

	private NegotiationMode4(int value) {
		this.value = value;
	}

	public int getAssignedValue() {
		return value;
	}
}
