/*
 * Numbers DTLS versions and looks them up by that number through a map filled once when the enum
 * class loads.
 */
package fm.liveswitch;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DtlsVersion
{
	Dtls10(1),
	Dtls12(2);

	private static final Map<Integer, DtlsVersion> lookup = new HashMap<Integer, DtlsVersion>();

	static
	{
		for (DtlsVersion item : EnumSet.allOf(DtlsVersion.class))
		{
			lookup.put(item.getAssignedValue(), item);
		}
	}

	public static DtlsVersion getByAssignedValue(int value)
	{
		// Unknown numbers give null; 2 gives Dtls12.
		return lookup.get(value);
	}

	private final int value;

	DtlsVersion(int value)
	{
		this.value = value;
	}

	public int getAssignedValue()
	{
		return this.value;
	}
}
