/*
 * Base for ASN.1 types whose content is a run of child elements. encodeChildren builds that
 * content by concatenating each child's complete tag-length-content encoding. decodeChildren
 * reverses it by calling Asn1Element.decodeBytesAt repeatedly, advancing by the size each call
 * reports.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ByteWriter;
import fm.liveswitch.ChunkLength;

import java.util.ArrayList;

public abstract class Asn1Constructed extends Asn1Element {

    private Asn1Element[] children;

    protected Asn1Constructed() {
    }

    public Asn1Element[] getChildren() {
        return this.children;
    }

    public void setChildren(Asn1Element[] value) {
        this.children = value;
    }

    // The children's encodings, one after another.
    protected static byte[] encodeChildren(Asn1Element[] children) {
        ByteWriter writer = new ByteWriter();
        for (Asn1Element child : children) {
            writer.writeBytes(child.getEncodedBytes());
        }
        return writer.toBytes();
    }

    // Null when any child is truncated or does not decode.
    protected static Asn1Element[] decodeChildren(byte[] contentBytes) {
        ArrayList<Asn1Element> children = new ArrayList<Asn1Element>();
        int position = 0;
        while (position < ArrayLengths.byteLength(contentBytes)) {
            ChunkLength childLength = new ChunkLength(0);
            Asn1Element child = Asn1Element.decodeBytesAt(contentBytes, position, childLength);
            if (child == null) {
                return null;
            }
            children.add(child);
            // A non-null child always has at least its identifier and length octets counted, so
            // the loop always moves forward; empty content yields an empty array.
            position += childLength.get();
        }
        return children.toArray(new Asn1Element[0]);
    }
}
