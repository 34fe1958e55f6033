/*
 * Models one extension as an OID, a critical flag and an octet-string value, read from and written
 * back to a sequence. parse tells the two layouts apart by child count. Two children mean OID and
 * value. Three or more mean OID, boolean flag and value. toAsn1 writes the flag only when it is
 * true, so a parsed three-child extension with a false flag is written back with two children.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ListUtil;
import fm.liveswitch.ArrayLengths;
import fm.liveswitch.asn1.Asn1Boolean;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1ObjectIdentifier;
import fm.liveswitch.asn1.Asn1OctetString;
import fm.liveswitch.asn1.Asn1Sequence;

import java.util.ArrayList;

public class Extension extends Asn1Sequence {
		
	public Extension()
	{
	}

	public static Extension parse(Asn1Element rootElement) {
		Asn1Sequence sequence = ListUtil.<fm.liveswitch.asn1.Asn1Sequence>tryCast(rootElement, fm.liveswitch.asn1.Asn1Sequence.class);
		if (sequence == null)
		{
			return null;
		}
		// Fewer than two children return null. In the three-child layout, children after the third
		// are ignored.
		if (ArrayLengths.objectLength(sequence.getChildren()) >= 2)
		{
			fm.liveswitch.certificate.Extension sequenceObj = new fm.liveswitch.certificate.Extension();
			// The two-child layout leaves critical at its default of false.
			if (ArrayLengths.objectLength(sequence.getChildren()) < 3)
			{
				sequenceObj.setExtensionId(((Asn1ObjectIdentifier)sequence.getChildren()[0]).getValue());
				sequenceObj.setExtensionValue(((Asn1OctetString)sequence.getChildren()[1]).getValueBytes());
			}
			else
			{
				sequenceObj.setExtensionId(((Asn1ObjectIdentifier)sequence.getChildren()[0]).getValue());
				sequenceObj.setCritical(((Asn1Boolean)sequence.getChildren()[1]).getValue());
				sequenceObj.setExtensionValue(((Asn1OctetString)sequence.getChildren()[2]).getValueBytes());
			}
			return sequenceObj;
		}
		else
		{
			return null;
		}
	}

    private boolean critical;
    public boolean isCritical() {
        return critical;
    }
    public void setCritical(boolean value) {
        critical = value;
    }

    private long[] extensionId;
    public long[] getExtensionId() {
        return extensionId;
    }
    public void setExtensionId(long[] value) {
        extensionId = value;
    }

    private byte[] extensionValue;
    public byte[] getExtensionValue() {
        return extensionValue;
    }
    public void setExtensionValue(byte[] value) {
        extensionValue = value;
    }

	public Asn1Sequence toAsn1() {
		ArrayList<Asn1Element> children = new ArrayList<Asn1Element>();
		children.add(new Asn1ObjectIdentifier(getExtensionId()));
		if (isCritical())
		{
			children.add(new Asn1Boolean(isCritical()));
		}
		// The value is wrapped in an octet string again, the reverse of parse, which stores only
		// the unwrapped bytes.
		children.add(new Asn1OctetString(getExtensionValue()));
		return new Asn1Sequence(children.toArray(new Asn1Element[0]));
	}
}
