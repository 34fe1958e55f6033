/*
 * Maps three overlap modes to the integer codes 1 to 3. A map built once at class load lets
 * getByAssignedValue turn a code back into its mode, giving null for any unknown code.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum OverlapMode
{
	NoOverlap(1),

	Overlap(2),

	BiasFirstPacket(3);

	private final int value;

	private static final Map<Integer, OverlapMode> lookup = new HashMap<Integer, OverlapMode>();

	static
	{
		for (OverlapMode item : EnumSet.allOf(OverlapMode.class)) lookup.put(item.getAssignedValue(), item);
	}

	private OverlapMode(int value)
	{
		this.value = value;
	}

	public static OverlapMode getByAssignedValue(int value)
	{
		return lookup.get(value);
	}

	public int getAssignedValue()
	{
		return value;
	}
}
