/*
 * ASN.1 NULL element whose content is always empty. decodeContent accepts only zero-length content
 * and returns null otherwise. writeTag reports universal tag 5, primitive, with a definite length.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;

public class Asn1Null extends Asn1Element {

    public Asn1Null() {
    }

    @Override
    public byte[] getContent() {
        return new byte[0];
    }

    public static Asn1Null decodeContent(byte[] contentBytes) {
        if (ArrayLengths.byteLength(contentBytes) != 0) {
            return null;
        }
        return new Asn1Null();
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(5);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }
}
