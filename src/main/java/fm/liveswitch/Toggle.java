package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a binary state that can activate a feature.
 */
public enum Toggle {
	/**
	 * The toggle is in a disabled state.
	 */
	Disabled(1),

	/**
	 * The toggle is in an enabled state.
	 */
	Enabled(2);

	/**
	 * Must be declared before the static block, because enum static fields are initialized in
	 * source order after the constants.
	 */
	private static final Map<Integer, Toggle> lookup = new HashMap<Integer, Toggle>();

	static {
		for (Toggle item : EnumSet.allOf(Toggle.class)) {
			lookup.put(item.getAssignedValue(), item);
		}
	}

	/**
	 * Returns null for a value that matches no constant.
	 */
	public static Toggle getByAssignedValue(int value) {
		return lookup.get(value);
	}

	private final int value;

	private Toggle(int value) {
		this.value = value;
	}

	public int getAssignedValue() {
		return value;
	}
}
