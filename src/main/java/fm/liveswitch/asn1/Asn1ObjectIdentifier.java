/*
 * ASN.1 OBJECT IDENTIFIER element holding its arcs as longs. getContent writes each arc in
 * base-128 through Asn1Element helpers. decodeContent splits the content into subidentifiers with
 * base128Length and decodeInt64, then splits the first subidentifier back into two arcs. writeTag
 * reports universal tag 6, primitive. Content with no bytes decodes to an identifier with zero
 * arcs.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ByteWriter;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;

import java.util.ArrayList;
import java.util.Arrays;

public class Asn1ObjectIdentifier extends Asn1Element {

    private long[] value;

    public Asn1ObjectIdentifier(long[] value) {
        this.setValue(value);
    }

    public long[] getValue() {
        return this.value;
    }

    public void setValue(long[] value) {
        this.value = value;
    }

    public static boolean valuesEqual(long[] a, long[] b) {
        return Arrays.equals(a, b);
    }

    // The first two arcs share one subidentifier (40 * first + second); each arc is base-128.
    @Override
    public byte[] getContent() {
        long[] arcs = this.getValue();
        ByteWriter writer = new ByteWriter();
        // Needs at least two arcs. For 1.2.840 the first subidentifier is 1 * 40 + 2 = 42,
        // followed by 840 on its own.
        writer.writeBytes(Asn1ObjectIdentifier.encodeArc(arcs[0] * 40 + arcs[1]));
        for (int i = 2; i < ArrayLengths.longLength(arcs); i++) {
            writer.writeBytes(Asn1ObjectIdentifier.encodeArc(arcs[i]));
        }
        return writer.toBytes();
    }

    private static byte[] encodeArc(long arc) {
        // A zero arc is written as a single zero byte and does not go through encodeLong.
        return arc == 0 ? new byte[1] : Asn1Element.encodeLong(arc);
    }

    // Null when the last subidentifier is cut off.
    public static Asn1ObjectIdentifier decodeContent(byte[] contentBytes) {
        ArrayList<Long> arcs = new ArrayList<Long>();
        int position = 0;
        while (position < ArrayLengths.byteLength(contentBytes)) {
            // The returned byte count also moves position forward at the end of each pass.
            int length = Asn1Element.base128Length(contentBytes, position);
            if (length == 0) {
                return null;
            }
            long arc = Asn1Element.decodeInt64(contentBytes, position, length);
            if (position == 0) {
                // Below 80 the first arc is 0 or 1. For 42, first = 1 and the second arc is 42 -
                // 40 = 2. At 80 or more the first arc is 2, so 180 gives 2 and 100.
                long first = arc < 80 ? arc / 40 : 2;
                arcs.add(first);
                arc -= first * 40;
            }
            arcs.add(arc);
            position += length;
        }
        long[] value = new long[arcs.size()];
        for (int i = 0; i < value.length; i++) {
            value[i] = arcs.get(i);
        }
        return new Asn1ObjectIdentifier(value);
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(6);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }
}
