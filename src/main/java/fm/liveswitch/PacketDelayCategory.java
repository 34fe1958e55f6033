/*
 * Categorizes a packet as not received, received with a small delta, or received with a large or
 * negative delta, each tied to a fixed integer. The static map built from all constants lets
 * getByAssignedValue map 1, 2 or 3 back to its category and return null for other numbers.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PacketDelayCategory {
	PacketNotReceived(1),

	PacketReceivedSmallDelta(2),

	PacketReceivedLargeOrNegativeDelta(3);

	private static final Map<Integer, PacketDelayCategory> lookup = new HashMap<Integer, PacketDelayCategory>();

	static {
		// build a lookup table based on value
		for (PacketDelayCategory enumItem : EnumSet.allOf(PacketDelayCategory.class)) {
			lookup.put(enumItem.getAssignedValue(), enumItem);
		}
	}

	private final int value;
	PacketDelayCategory(int val) {
		this.value = val;
	}
	public static PacketDelayCategory getByAssignedValue(int value) {
		return lookup.get(value);
	}
	public int getAssignedValue() {
		return value;
	}
}
