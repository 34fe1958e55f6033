/*
 * Offer/answer signaling states New, HaveLocalOffer, HaveRemoteOffer and Stable, numbered 1 to 4.
 * A static map built from all constants lets getByAssignedValue turn a number back into its state,
 * and it returns null for any other number.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SignalingState {
	New(1),

	HaveLocalOffer(2),

	HaveRemoteOffer(3),

	Stable(4);

	private static final Map<Integer, SignalingState> lookup = new HashMap<Integer, SignalingState>();

	static {
		// build a lookup table based on value
		for (SignalingState enumItem : EnumSet.allOf(SignalingState.class)) {
			lookup.put(enumItem.getAssignedValue(), enumItem);
		}
	}

	private final int value;
	SignalingState(int val) {
		this.value = val;
	}
	public static SignalingState getByAssignedValue(int value) {
		return lookup.get(value);
	}
	public int getAssignedValue() {
		return value;
	}
}
