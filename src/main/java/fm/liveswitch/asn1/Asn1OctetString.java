/*
 * ASN.1 OCTET STRING element wrapping raw bytes. getContent returns the stored array itself, and
 * decodeContent wraps the given array by reference, so the caller and the element share one array.
 * writeTag reports universal tag 4, primitive, with a definite length.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;

public class Asn1OctetString extends Asn1Element {

    private byte[] value;

    public Asn1OctetString(byte[] value) {
        this.setValueBytes(value);
    }

    public byte[] getValueBytes() {
        return this.value;
    }

    public void setValueBytes(byte[] value) {
        this.value = value;
    }

    @Override
    public byte[] getContent() {
        return this.getValueBytes();
    }

    public static Asn1OctetString decodeContent(byte[] contentBytes) {
        return new Asn1OctetString(contentBytes);
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(4);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }
}
