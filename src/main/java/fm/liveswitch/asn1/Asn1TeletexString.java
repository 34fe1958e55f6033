/*
 * Holds the text of an ASN.1 TeletexString. It is written under universal tag 20 as a primitive,
 * definite-length element whose content is the bytes TextUtil.getBytes gives for the value.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;
import fm.liveswitch.TextUtil;

public class Asn1TeletexString extends Asn1Element {

    /**
     * Stored as given, null included; getContent passes it straight to TextUtil.getBytes.
     */
    private String value;

    public Asn1TeletexString(String value) {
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

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(20);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }
}
