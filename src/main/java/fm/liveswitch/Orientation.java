/*
 * Pairs each orientation with an integer value and offers a reverse lookup through a static table
 * built once from every constant.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Orientation {
	Horizontal(1),
	Vertical(2);

	private static final Map<Integer, Orientation> lookup = new HashMap<Integer, Orientation>();
	static {
		for (Orientation v : EnumSet.allOf(Orientation.class)) {
			lookup.put(v.getAssignedValue(), v);
		}
	}

	/**
	 * Returns null for any value other than 1 or 2.
	 */
	public static Orientation getByAssignedValue(int assignedValue) {
		return lookup.get(assignedValue);
	}

	private int value;

	private Orientation(int value) {
		this.value = value;
	}

	public int getAssignedValue() {
		return value;
	}
}
