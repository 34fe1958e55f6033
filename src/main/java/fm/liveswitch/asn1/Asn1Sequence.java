/*
 * ASN.1 SEQUENCE, a constructed element whose content is its children encoded by
 * Asn1Constructed.encodeChildren. decodeContent returns null when decodeChildren yields null.
 * writeTag reports universal tag 16 with the constructed flag set.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;

public class Asn1Sequence extends Asn1Constructed {

    public Asn1Sequence() {
        // Starts with an empty children array, so getContent has an array to encode.
        this.setChildren(new Asn1Element[0]);
    }

    public Asn1Sequence(Asn1Element[] children) {
        this.setChildren(children);
    }

    @Override
    public byte[] getContent() {
        return Asn1Constructed.encodeChildren(this.getChildren());
    }

    public static Asn1Sequence decodeContent(byte[] contentBytes) {
        Asn1Element[] children = Asn1Constructed.decodeChildren(contentBytes);
        return children == null ? null : new Asn1Sequence(children);
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(16);
        tagClass.set(0);
        isConstructed.setEnabled(true);
        isIndefinite.setEnabled(false);
    }
}
