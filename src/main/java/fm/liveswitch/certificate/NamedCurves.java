/*
 * Maps the three supported curves to their OID arrays and back. Both lookups compare against
 * freshly built arrays. Anything unmatched throws a RuntimeException that wraps an Exception.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.EcdsaCurve;
import fm.liveswitch.ListUtil;
import fm.liveswitch.asn1.Asn1ObjectIdentifier;

public class NamedCurves {
	/**
	 * Curves are compared with ListUtil.areEqual, in the order P256, P384, P521.
	 */
	public static long[] getOidForCurve(EcdsaCurve curve) {
		if (ListUtil.areEqual(curve, EcdsaCurve.P256)) {
			return p256Oid();
		}
		else if (ListUtil.areEqual(curve, EcdsaCurve.P384)) {
			return p384Oid();
		}
		else if (ListUtil.areEqual(curve, EcdsaCurve.P521)) {
			return p521Oid();
		}
		else {
			throw new RuntimeException(new Exception("Unsupported named curve."));
		}
	}

	public static long[] p256Oid() {
		return new long[] { 1, 2, 840, 10045, 3, 1, 7 };
	}

	public static long[] p384Oid() {
		return new long[] { 1, 3, 132, 0, 34 };
	}

	public static long[] p521Oid() {
		return new long[] { 1, 3, 132, 0, 35 };
	}

	/**
	 * OIDs are compared by value, so any equal array matches. An OID that matches none of the
	 * three throws, so callers must handle or pre-check unsupported curves.
	 */
	public static EcdsaCurve getCurveForOid(long[] oid) {
		if (Asn1ObjectIdentifier.valuesEqual(oid, p256Oid())) {
			return EcdsaCurve.P256;
		}
		else if (Asn1ObjectIdentifier.valuesEqual(oid, p384Oid())) {
			return EcdsaCurve.P384;
		}
		else if (Asn1ObjectIdentifier.valuesEqual(oid, p521Oid())) {
			return EcdsaCurve.P521;
		}
		else {
			throw new RuntimeException(new Exception("Unsupported named curve."));
		}
	}
}
