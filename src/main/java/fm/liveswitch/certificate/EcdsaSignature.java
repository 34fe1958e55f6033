/*
 * Reads and writes a sequence of two octet strings, r and s, plus an optional trailing bit string
 * kept as extra. parse and toAsn1 mirror each other. The value bytes are stored without their
 * wrappers, and extra is written only when it is non-null. A parsed two-child sequence therefore
 * writes back as two children, and a three-child sequence writes back as three.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ListUtil;
import fm.liveswitch.ArrayLengths;
import fm.liveswitch.asn1.Asn1BitString;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1OctetString;
import fm.liveswitch.asn1.Asn1Sequence;

import java.util.ArrayList;

public class EcdsaSignature {
	public static EcdsaSignature parse(Asn1Element rootElement) {
		Asn1Sequence sequence = ListUtil.<fm.liveswitch.asn1.Asn1Sequence>tryCast(rootElement, fm.liveswitch.asn1.Asn1Sequence.class);
		if (sequence == null)
		{
			return null;
		}
		// Fewer than two children returns null, and children after the third are ignored. A child
		// of the wrong type fails its cast.
		if (ArrayLengths.objectLength(sequence.getChildren()) >= 2)
		{
			fm.liveswitch.certificate.EcdsaSignature sig = new fm.liveswitch.certificate.EcdsaSignature();
			sig.setR(((Asn1OctetString)sequence.getChildren()[0]).getValueBytes());
			sig.setS(((Asn1OctetString)sequence.getChildren()[1]).getValueBytes());
			if (ArrayLengths.objectLength(sequence.getChildren()) > 2)
			{
				sig.setExtra(((Asn1BitString)sequence.getChildren()[2]).getValueBytes());
			}
			return sig;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Children are written in the same order parse reads them: r, s, then extra if it is set.
	 */
	public Asn1Element toAsn1() {
		ArrayList<Asn1Element> children = new ArrayList<Asn1Element>();
		children.add(new Asn1OctetString(getR()));
		children.add(new Asn1OctetString(getS()));
		if (getExtra() != null)
		{
			children.add(new Asn1BitString(getExtra()));
		}
		return new Asn1Sequence(children.toArray(new Asn1Element[0]));
	}

    private byte[] r;
    public byte[] getR() {
        return r;
    }
    public void setR(byte[] value) {
        r = value;
    }

    private byte[] s;
    public byte[] getS() {
        return s;
    }
    public void setS(byte[] value) {
        s = value;
    }

    private byte[] extra;
    public byte[] getExtra() {
        return extra;
    }
    public void setExtra(byte[] value) {
        extra = value;
    }

	public EcdsaSignature()
	{
		
	}

}
