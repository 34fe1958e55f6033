/*
 * DTLS roles, each tied to a fixed integer. The static map lets getByAssignedValue turn 1, 2 or 3
 * back into a role, and it returns null for any other number.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DtlsRole {
	Auto(1),

	Client(2),

	Server(3);

	private static final Map<Integer, DtlsRole> lookup = new HashMap<Integer, DtlsRole>();

	static {
		// build a lookup table based on value
		for (DtlsRole enumItem : EnumSet.allOf(DtlsRole.class)) {
			lookup.put(enumItem.getAssignedValue(), enumItem);
		}
	}

	private final int value;
	DtlsRole(int val) {
		this.value = val;
	}
	public static DtlsRole getByAssignedValue(int value) {
		return lookup.get(value);
	}
	public int getAssignedValue() {
		return value;
	}
}
