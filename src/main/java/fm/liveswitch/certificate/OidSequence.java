/*
 * Wraps a single object identifier in a sequence; EcKeyParameters uses it for the curve of its
 * explicit form.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ListUtil;
import fm.liveswitch.ArrayLengths;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1ObjectIdentifier;
import fm.liveswitch.asn1.Asn1Sequence;

import java.util.ArrayList;

public class OidSequence {
	public static OidSequence parse(Asn1Element rootElement) {
		// A non-sequence element returns null, and EcKeyParameters.parse then stores that null as
		// the curve.
		Asn1Sequence sequence = ListUtil.<fm.liveswitch.asn1.Asn1Sequence>tryCast(rootElement, fm.liveswitch.asn1.Asn1Sequence.class);
		if (sequence == null)
		{
			return null;
		}
		// At least one child is required, and only the leading OID is kept. toAsn1 therefore
		// writes back a one-element sequence.
		if (ArrayLengths.objectLength(sequence.getChildren()) >= 1)
		{
			fm.liveswitch.certificate.OidSequence algIdentifier = new fm.liveswitch.certificate.OidSequence();
			// A first child that is not an object identifier fails the cast with a
			// ClassCastException. An empty sequence returns null.
			algIdentifier.setOid(((Asn1ObjectIdentifier)sequence.getChildren()[0]).getValue());
			return algIdentifier;
		}
		else
		{
			return null;
		}
	}

	public Asn1Element toAsn1() {
		ArrayList<Asn1Element> children = new ArrayList<Asn1Element>();
		children.add(new Asn1ObjectIdentifier(getOid()));
		return new Asn1Sequence(children.toArray(new Asn1Element[0]));
	}

    private long[] oid;
    public long[] getOid() {
        return oid;
    }
    public void setOid(long[] value) {
        oid = value;
    }

	public OidSequence()
	{
		
	}

}
