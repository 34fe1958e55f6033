package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Specifies the state of feature negotiation.
 */
public enum NegotiationState {
	/**
	 * The feature is disabled.
	 */
	Disabled(1),

	/**
	 * The feature has been negotiated.
	 */
	Negotiated(2);

	/**
	 * Must be declared before the static block, because enum static fields are initialized in
	 * source order after the constants.
	 */
	private static final Map<Integer, NegotiationState> lookup = new HashMap<Integer, NegotiationState>();

	static {
		for (NegotiationState item : EnumSet.allOf(NegotiationState.class)) {
			lookup.put(item.getAssignedValue(), item);
		}
	}

	/**
	 * Returns null for a value that matches no constant.
	 */
	public static NegotiationState getByAssignedValue(int value) {
		return lookup.get(value);
	}

	private final int value;

	private NegotiationState(int value) {
		this.value = value;
	}

	public int getAssignedValue() {
		return value;
	}
}
