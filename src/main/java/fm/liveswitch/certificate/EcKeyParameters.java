/*
 * Holds elliptic-curve key parameters in one of three shapes: a bare curve OID, an explicit
 * sequence, or nothing. The explicit sequence holds a leading integer 1, the curve, the key
 * material, the public point, the order and an optional identifier. parse picks the shape from the
 * element's type, and toAsn1 picks it from which field is set. The oid field is checked first, so
 * it wins when both shapes are filled. Explicit parsing hands the inner elements to OidSequence,
 * EcdsaSignature and EcPoint, and toAsn1 calls their toAsn1 in the same order.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.OptionalLong;
import fm.liveswitch.ListUtil;
import fm.liveswitch.ArrayLengths;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Integer;
import fm.liveswitch.asn1.Asn1Null;
import fm.liveswitch.asn1.Asn1ObjectIdentifier;
import fm.liveswitch.asn1.Asn1Sequence;

import java.util.ArrayList;

public class EcKeyParameters {
	public static fm.liveswitch.certificate.EcKeyParameters parse(Asn1Element rootElement) {
		// An object identifier element becomes the named-curve form, with only oid set.
		fm.liveswitch.asn1.Asn1ObjectIdentifier objectIdentifier = ListUtil.<fm.liveswitch.asn1.Asn1ObjectIdentifier>tryCast(rootElement, fm.liveswitch.asn1.Asn1ObjectIdentifier.class);
		if (objectIdentifier != null)
		{
			return new fm.liveswitch.certificate.EcKeyParameters(objectIdentifier.getValue());
		}
		fm.liveswitch.asn1.Asn1Sequence sequence = ListUtil.<fm.liveswitch.asn1.Asn1Sequence>tryCast(rootElement, fm.liveswitch.asn1.Asn1Sequence.class);
		if (sequence != null)
		{
			// Fewer than five children yields null. A sixth child becomes the identifier, and any
			// children after it are ignored.
			if (ArrayLengths.objectLength(sequence.getChildren()) < 5)
			{
				return null;
			}
			// The leading child must be an integer equal to 1; any other value returns null, and a
			// non-integer fails the cast.
			if (((fm.liveswitch.asn1.Asn1Integer)sequence.getChildren()[0]).getValue() != 1)
			{
				return null;
			}
			// The inner parsers return null on an element of the wrong type, so curve, key
			// material or public key can end up null in the result.
			fm.liveswitch.certificate.OidSequence curveOid = fm.liveswitch.certificate.OidSequence.parse(sequence.getChildren()[1]);
			fm.liveswitch.certificate.EcdsaSignature keyMaterial = fm.liveswitch.certificate.EcdsaSignature.parse(sequence.getChildren()[2]);
			fm.liveswitch.certificate.EcPoint publicKey = fm.liveswitch.certificate.EcPoint.parse(sequence.getChildren()[3]);
			long order = ((fm.liveswitch.asn1.Asn1Integer)sequence.getChildren()[4]).getValue();
			fm.liveswitch.certificate.EcKeyParameters algIdentifier = new fm.liveswitch.certificate.EcKeyParameters(curveOid, keyMaterial, publicKey, order);
			if (ArrayLengths.objectLength(sequence.getChildren()) > 5)
			{
				algIdentifier.setIdentifier(new OptionalLong(((fm.liveswitch.asn1.Asn1Integer)sequence.getChildren()[5]).getValue()));
			}
			return algIdentifier;
		}
		// Any other element type, such as an ASN.1 NULL, gives an instance with no fields set, and
		// toAsn1 writes that back as a NULL.
		return new fm.liveswitch.certificate.EcKeyParameters();
	}

	public Asn1Element toAsn1() {
		if (getOid() != null)
		{
			return new Asn1ObjectIdentifier(getOid());
		}
		else if (getKeyMaterial() != null)
		{
			ArrayList<Asn1Element> children = new ArrayList<Asn1Element>();
			// Children are written in the order parse reads them: integer 1, curve, key material,
			// public key, order, then the identifier if present.
			children.add(new Asn1Integer(1));
			children.add(getCurve().toAsn1());
			children.add(getKeyMaterial().toAsn1());
			children.add(getPublicKey().toAsn1());
			children.add(new Asn1Integer(getOrder()));
			// identifier starts as an empty OptionalLong, so it is written only if parse saw a
			// sixth child or a value was supplied through setIdentifier.
			if (getIdentifier().isPresent())
			{
				children.add(new Asn1Integer(getIdentifier().getValue()));
			}
			return new Asn1Sequence(children.toArray(new Asn1Element[0]));
		}
		else
		{
			return new Asn1Null();
		}
	}

    private fm.liveswitch.certificate.EcPoint publicKey;
    public fm.liveswitch.certificate.EcPoint getPublicKey() {
        return publicKey;
    }
    public void setPublicKey(fm.liveswitch.certificate.EcPoint value) {
        publicKey = value;
    }

    private fm.liveswitch.OptionalLong identifier = new fm.liveswitch.OptionalLong();
    public fm.liveswitch.OptionalLong getIdentifier() {
        return identifier;
    }
    public void setIdentifier(fm.liveswitch.OptionalLong value) {
        identifier = value;
    }

    private fm.liveswitch.certificate.EcdsaSignature keyMaterial;
    public fm.liveswitch.certificate.EcdsaSignature getKeyMaterial() {
        return keyMaterial;
    }
    public void setKeyMaterial(fm.liveswitch.certificate.EcdsaSignature value) {
        keyMaterial = value;
    }

    private fm.liveswitch.certificate.OidSequence curve;
    public fm.liveswitch.certificate.OidSequence getCurve() {
        return curve;
    }
    public void setCurve(fm.liveswitch.certificate.OidSequence value) {
        curve = value;
    }

    /**
     * oid is set only by the one-argument constructor, by setOid, or by parse for an object
     * identifier element, and toAsn1 prefers it over every other field.
     */
    private long[] oid;
    public long[] getOid() {
        return oid;
    }
    public void setOid(long[] value) {
        oid = value;
    }

    private long order;
    public long getOrder() {
        return order;
    }
    public void setOrder(long value) {
        order = value;
    }

	public EcKeyParameters()
	{
		
	}
	public EcKeyParameters(fm.liveswitch.certificate.OidSequence curve, fm.liveswitch.certificate.EcdsaSignature keyMaterial, fm.liveswitch.certificate.EcPoint publicKey, long order)
	{
		setCurve(curve);
		setKeyMaterial(keyMaterial);
		setPublicKey(publicKey);
		setOrder(order);
	}
	public EcKeyParameters(long[] oid)
	{
		setOid(oid);
	}

}
