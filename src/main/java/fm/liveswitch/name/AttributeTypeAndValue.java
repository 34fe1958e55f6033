/*
 * Holds one name attribute as an OID plus the full encoded bytes of its value. parse stores the
 * second child's encoding unchanged. getName and getNameString decode it on demand into a
 * DirectoryString. toAsn1 decodes it again to rebuild the two-element sequence, so the value must
 * be one complete encoding.
 */
package fm.liveswitch.name;

import fm.liveswitch.ListUtil;
import fm.liveswitch.ArrayLengths;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1ObjectIdentifier;
import fm.liveswitch.asn1.Asn1Sequence;

public class AttributeTypeAndValue {
	public DirectoryString getName() {
		// Decoding runs again on every call. A decoded element that DirectoryString.parse does not
		// accept as a string yields null.
		Asn1Element directoryStringASN = Asn1Element.decodeBytes(getValue());
		if (directoryStringASN != null) {
			return DirectoryString.parse(directoryStringASN);
		}
		else {
			return null;
		}
	}

	public String getNameString() {
		fm.liveswitch.name.DirectoryString directoryString = getName();
		if (directoryString != null) {
			// The result is null whenever getName returns null, so callers must check for null
			// rather than expect an empty string.
			return directoryString.getValue();
		}
		else {
			return null;
		}
	}

	public static fm.liveswitch.name.AttributeTypeAndValue parse(Asn1Element rdn) {
		Asn1Sequence sequence = ListUtil.<fm.liveswitch.asn1.Asn1Sequence>tryCast(rdn, fm.liveswitch.asn1.Asn1Sequence.class);
		if (sequence == null)
		{
			return null;
		}
		// Fewer than two children yields null, and any extra children are ignored.
		if (ArrayLengths.objectLength(sequence.getChildren()) >= 2)
		{
			fm.liveswitch.name.AttributeTypeAndValue attr = new fm.liveswitch.name.AttributeTypeAndValue();
			attr.setOid(((Asn1ObjectIdentifier)sequence.getChildren()[0]).getValue());
			// The value is kept as its encoded bytes, so its string type is still known when it is
			// written back.
			attr.setValue(sequence.getChildren()[1].getEncodedBytes());
			return attr;
		}
		else
		{
			return null;
		}
	}

    private long[] oid;
    public long[] getOid() {
        return oid;
    }
    public void setOid(long[] value) {
        oid = value;
    }

    private byte[] value;
    public byte[] getValue() {
        return value;
    }
    public void setValue(byte[] value) {
        this.value = value;
    }

	public AttributeTypeAndValue()
	{
		
	}
	public AttributeTypeAndValue(long[] oid, byte[] value)
	{
		setOid(oid);
		setValue(value);
	}

	public Asn1Sequence toAsn1() {
		return new Asn1Sequence(new Asn1Element[] { new Asn1ObjectIdentifier(getOid()), Asn1Element.decodeBytes(getValue()) });
	}
}
