/*
 * Enumerates byte widths of one and two, and maps each numeric width back to its constant through
 * a static table filled once when the enum loads.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum ByteWidth {
	OneByte(1),
	TwoByte(2);

	private final int value;
	private static final Map<Integer, ByteWidth> lookup = new HashMap<Integer, ByteWidth>();
	static {
		for (ByteWidth s : EnumSet.allOf(ByteWidth.class))
			lookup.put(s.getAssignedValue(), s);
	}

	private ByteWidth(int value) {
		this.value = value;
	}

	/**
	 * Returns null for any width other than 1 or 2.
	 */
	public static ByteWidth getByAssignedValue(int assignedValue) {
		return lookup.get(assignedValue);
	}

	public int getAssignedValue() {
		return value;
	}
}
