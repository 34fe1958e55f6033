/*
 * Supplies the common-name attribute OID as a new array, and compares OIDs by value through
 * Asn1ObjectIdentifier.
 */
package fm.liveswitch.name;

import fm.liveswitch.asn1.Asn1ObjectIdentifier;

public class AttributeOids {


	public static long[] commonNameOid() {
		return new long[] { 2, 5, 4, 3 };
	}

	public static boolean oidEquals(long[] a, long[] b)
	{
		return Asn1ObjectIdentifier.valuesEqual(a, b);
	}

}
