package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Packet kinds with assigned integer codes, Rtp 1 and Rtcp 2.
 */
enum PacketKind {

	Rtp(1),
    Rtcp(2);

	private static final Map<Integer, PacketKind> lookup = new HashMap<Integer, PacketKind>();
	/**
	 * Fills the lookup map once at class load; getByAssignedValue returns null for any code not in
	 * it, such as 0.
	 */
	static
	{
		for (PacketKind e : EnumSet.allOf(PacketKind.class))
			lookup.put(e.getAssignedValue(), e);
	}

	public static PacketKind getByAssignedValue(int assignedValue) { return lookup.get(assignedValue); }

	private final int value;

	private PacketKind(int value) {
		this.value = value;
	}

	public int getAssignedValue() {
		return value;
	}
}
