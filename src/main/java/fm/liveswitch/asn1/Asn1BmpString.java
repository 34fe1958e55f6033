/*
 * Holds an ASN.1 BMPString (universal tag 30) and maps it to and from content bytes as UTF-16
 * big-endian, two bytes per character; for example "A" encodes as 00 41.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.EnabledFlag;
import fm.liveswitch.ChunkLength;

public class Asn1BmpString extends Asn1Element {

    private String value;

    public Asn1BmpString() {
    }

    public Asn1BmpString(String value) {
        this.setValue(value);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public byte[] getContent() {
        // The value is dereferenced directly here, so it must be non-null; unlike the bit string
        // type there is no empty default.
        return this.getValue().getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
    }

    public static Asn1BmpString decodeContent(byte[] contentBytes) {
        return new Asn1BmpString(new String(contentBytes, java.nio.charset.StandardCharsets.UTF_16BE));
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(30);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }
}
