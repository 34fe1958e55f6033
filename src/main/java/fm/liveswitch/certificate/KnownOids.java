/*
 * Supplies fixed OIDs, building a new array on each call, so callers may change the result.
 */
package fm.liveswitch.certificate;

public class KnownOids {
	public static long[] ecPublicKeyOid() {
		return new long[] { 1, 2, 840, 10045, 2, 1 };
	}

	public static long[] rsaEncryptionOid() {
		return new long[] { 1, 2, 840, 113549, 1, 1, 1 };
	}
}
