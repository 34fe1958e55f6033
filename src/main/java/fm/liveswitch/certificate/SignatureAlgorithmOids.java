/*
 * Supplies, as long arrays, the arcs of the signature algorithm object identifiers shown in each
 * method's comment: three ECDSA variants and two RSA variants. Each call builds a new array, so a
 * caller can change the result without affecting later calls.
 */
package fm.liveswitch.certificate;

public class SignatureAlgorithmOids {
	/**
     * Initializes a new instance.
     */
	public SignatureAlgorithmOids() {
	}
	
	/**
	* 1.2.840.10045.4.3.2
	*/
	public static long[] ecdsaSha256Oid() {
		return new long[] { (long)1, (long)2, (long)840, (long)10045, (long)4, (long)3, (long)2 };
	}

	/**
	* 1.2.840.10045.4.3.3
	*/
	public static long[] ecdsaSha384Oid() {
		return new long[] { (long)1, (long)2, (long)840, (long)10045, (long)4, (long)3, (long)3 };
	}

	/**
	* 1.2.840.10045.4.3.4
	*/
	public static long[] ecdsaSha512Oid() {
		return new long[] { (long)1, (long)2, (long)840, (long)10045, (long)4, (long)3, (long)4 };
	}

	/**
	* 1.2.840.113549.1.1.5
	*/
	public static long[] sha1WithRsaOid() {
		return new long[] { (long)1, (long)2, (long)840, (long)113549, (long)1, (long)1, (long)5 };
	}

	/**
	* 1.2.840.113549.1.1.11
	*/
	public static long[] sha256WithRsaOid() {
		return new long[] { (long)1, (long)2, (long)840, (long)113549, (long)1, (long)1, (long)11 };
	}
	
}
