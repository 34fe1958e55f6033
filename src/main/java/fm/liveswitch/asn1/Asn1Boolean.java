/*
 * Holds an ASN.1 BOOLEAN (universal tag 1) whose content is one octet: encoding writes 0xFF for
 * true and 0x00 for false.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ArrayUtil;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;

public class Asn1Boolean extends Asn1Element {

    private boolean value;

    public Asn1Boolean() {
    }

    public boolean getValue() {
        return this.value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public byte[] getContent() {
        return new byte[] { this.getValue() ? ArrayUtil.toByte((int)-1) : ArrayUtil.toByte((int)0) };
    }

    public static Asn1Boolean decodeContent(byte[] contentBytes) {
        // Content of any other length, empty included, gives null; within one byte every nonzero
        // value reads as true, so 0x01 decodes the same as 0xFF.
        if (ArrayLengths.byteLength(contentBytes) != 1) {
            return null;
        }

        return new Asn1Boolean(contentBytes[0] != ArrayUtil.toByte((int)0));
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(1);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }

    public Asn1Boolean(boolean value) {
        this.setValue(value);
    }
}
