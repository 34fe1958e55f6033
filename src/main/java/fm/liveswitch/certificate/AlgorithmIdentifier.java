/*
 * Maps an ASN.1 sequence holding an object identifier and optional parameters to a plain object,
 * and back again. parse reads the first child as the OID and keeps the second child as its full
 * encoded bytes. toAsn1 decodes those bytes back into an element, so the parameters are expected
 * to hold one complete encoding. Static factories build fixed identifiers. The three equality
 * helpers compare the OIDs, the parameter bytes, or both.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ListUtil;
import fm.liveswitch.ArrayLengths;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Null;
import fm.liveswitch.asn1.Asn1ObjectIdentifier;
import fm.liveswitch.asn1.Asn1Sequence;

import java.util.ArrayList;

public class AlgorithmIdentifier {
	public static fm.liveswitch.certificate.AlgorithmIdentifier parse(Asn1Element algorithmIdentifier) {
		// An element that is not a sequence yields null, so callers must check the result.
		Asn1Sequence sequence = ListUtil.<fm.liveswitch.asn1.Asn1Sequence>tryCast(algorithmIdentifier, fm.liveswitch.asn1.Asn1Sequence.class);
		if (sequence == null)
		{
			return null;
		}
		// An empty sequence returns null. Only the first two children are read, and any further
		// children are ignored.
		if (ArrayLengths.objectLength(sequence.getChildren()) >= 1)
		{
			fm.liveswitch.certificate.AlgorithmIdentifier algIdentifier = new fm.liveswitch.certificate.AlgorithmIdentifier();
			// The first child is cast to an object identifier, so a sequence that starts with
			// another element type fails with a ClassCastException.
			algIdentifier.setOid(((Asn1ObjectIdentifier)sequence.getChildren()[0]).getValue());
			if (ArrayLengths.objectLength(sequence.getChildren()) > 1)
			{
				// The parameters are kept as their whole encoding, so toAsn1 can restore them
				// without knowing their ASN.1 type.
				algIdentifier.setParameters(sequence.getChildren()[1].getEncodedBytes());
			}
			return algIdentifier;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Two null identifiers are equal, but null against non-null is not. Absent parameters equal
	 * only absent parameters. Parameters must match in length and in every byte.
	 */
	public static boolean parametersEqual(fm.liveswitch.certificate.AlgorithmIdentifier a1, fm.liveswitch.certificate.AlgorithmIdentifier a2) {
		if ((a1 == null) != (a2 == null))
		{
			return false;
		}
		if (a1 != null)
		{
			// a2 is non-null here, because the first check already returned on mixed nulls.
			if ((a1.getParameters() == null) != (a2.getParameters() == null))
			{
				return false;
			}
			if (a1.getParameters() == null)
			{
				return true;
			}
			// Comparing lengths first keeps the loop index inside a2's array as well.
			if (ArrayLengths.byteLength(a1.getParameters()) != ArrayLengths.byteLength(a2.getParameters()))
			{
				return false;
			}
			for (int i = 0;i < ArrayLengths.byteLength(a1.getParameters());i++)
			{
				if (a1.getParameters()[i] != a2.getParameters()[i])
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * OIDs are compared by value through Asn1ObjectIdentifier.valuesEqual, so separate arrays with
	 * the same arcs match. Two null identifiers count as equal.
	 */
	public static boolean oidEqual(fm.liveswitch.certificate.AlgorithmIdentifier a1, fm.liveswitch.certificate.AlgorithmIdentifier a2) {
		if ((a1 == null) != (a2 == null))
		{
			return false;
		}
		// Whenever a1 is non-null, a2 is non-null too, because of the check above.
		if ((a1 != null) && (!Asn1ObjectIdentifier.valuesEqual(a1.getOid(), a2.getOid())))
		{
			return false;
		}
		return true;
	}

	/**
	 * For example, forSha256WithRsa carries encoded NULL parameters, so it is not fully equal to
	 * an identifier with the same OID and null parameters.
	 */
	public static boolean fullyEqual(fm.liveswitch.certificate.AlgorithmIdentifier a1, fm.liveswitch.certificate.AlgorithmIdentifier a2) {
		return oidEqual(a1, a2) && parametersEqual(a1, a2);
	}

	public static fm.liveswitch.certificate.AlgorithmIdentifier forEcPublicKey(fm.liveswitch.certificate.EcKeyParameters ecParams) {
		// The curve parameters' encoding becomes the parameter bytes, so a named curve is stored
		// as an encoded OID element.
		return new fm.liveswitch.certificate.AlgorithmIdentifier(KnownOids.ecPublicKeyOid(), ecParams.toAsn1().getEncodedBytes());
	}


	/**
	 * The ECDSA factories pass no parameters, so toAsn1 writes a one-child sequence for them.
	 */
	public static fm.liveswitch.certificate.AlgorithmIdentifier forEcdsaSha256() {
		return new fm.liveswitch.certificate.AlgorithmIdentifier(fm.liveswitch.certificate.SignatureAlgorithmOids.ecdsaSha256Oid());
	}

	public static fm.liveswitch.certificate.AlgorithmIdentifier forEcdsaSha384() {
		return new fm.liveswitch.certificate.AlgorithmIdentifier(fm.liveswitch.certificate.SignatureAlgorithmOids.ecdsaSha384Oid());
	}

	public static fm.liveswitch.certificate.AlgorithmIdentifier forEcdsaSha512() {
		return new fm.liveswitch.certificate.AlgorithmIdentifier(fm.liveswitch.certificate.SignatureAlgorithmOids.ecdsaSha512Oid());
	}

	public static fm.liveswitch.certificate.AlgorithmIdentifier forRsaEncryption() {
		// The RSA factories carry an encoded ASN.1 NULL as parameters, so toAsn1 writes two
		// children.
		return new fm.liveswitch.certificate.AlgorithmIdentifier(KnownOids.rsaEncryptionOid(), new Asn1Null().getEncodedBytes());
	}

	public static fm.liveswitch.certificate.AlgorithmIdentifier forSha1WithRsa() {
		return new fm.liveswitch.certificate.AlgorithmIdentifier(fm.liveswitch.certificate.SignatureAlgorithmOids.sha1WithRsaOid(), new Asn1Null().getEncodedBytes());
	}

	public static fm.liveswitch.certificate.AlgorithmIdentifier forSha256WithRsa() {
		return new fm.liveswitch.certificate.AlgorithmIdentifier(fm.liveswitch.certificate.SignatureAlgorithmOids.sha256WithRsaOid(), new Asn1Null().getEncodedBytes());
	}

    private long[] oid;
    public long[] getOid() {
        return oid;
    }
    public void setOid(long[] value) {
        oid = value;
    }

    private byte[] parameters;
    public byte[] getParameters() {
        return parameters;
    }
    public void setParameters(byte[] value) {
        parameters = value;
    }

	public AlgorithmIdentifier()
	{
		
	}
	public AlgorithmIdentifier(long[] oid)
	{
		this(oid, null);
	}
	public AlgorithmIdentifier(long[] oid, byte[] parameters)
	{
		setOid(oid);
		setParameters(parameters);
	}

	/**
	 * The OID comes first, then the decoded parameters if there are any; null parameters give a
	 * one-element sequence.
	 */
	public Asn1Sequence toAsn1() {
		ArrayList<Asn1Element> children = new ArrayList<Asn1Element>();
		children.add(new Asn1ObjectIdentifier(getOid()));
		if (getParameters() != null)
		{
			children.add(Asn1Element.decodeBytes(getParameters()));
		}
		return new Asn1Sequence(children.toArray(new Asn1Element[0]));
	}
}
