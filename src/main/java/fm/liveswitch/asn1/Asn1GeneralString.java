/*
 * Holds an ASN.1 GeneralString (universal tag 27) as a string; TextUtil turns it into content
 * bytes and decodes the whole content back, so both directions share one text conversion.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;
import fm.liveswitch.TextUtil;

public class Asn1GeneralString extends Asn1Element {

    private String value;

    public Asn1GeneralString(String value) {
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
        return TextUtil.getBytes(this.getValue());
    }

    public static Asn1GeneralString decodeContent(byte[] contentBytes) {
        // Every content byte is decoded, from offset 0 to the end.
        return new Asn1GeneralString(TextUtil.decode(contentBytes, 0, ArrayLengths.byteLength(contentBytes)));
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(27);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }
}
