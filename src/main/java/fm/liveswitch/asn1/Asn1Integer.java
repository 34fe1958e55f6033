/*
 * Holds an ASN.1 INTEGER (universal tag 2) as big-endian two's-complement bytes, which are also
 * its content. setValueBytes normalizes every input, including decoded content, and getValue
 * sign-extends the bytes back to a long.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ByteReader;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;

public class Asn1Integer extends Asn1Element {

    /**
     * A single zero byte, used as the default value and in place of null input.
     */
    private static byte[] ZERO_BYTES;
    private byte[] value;

    public Asn1Integer() {
        this.value = Asn1Integer.ZERO_BYTES;
    }

    public long getValue() {
        byte[] valueBytes = this.getValueBytes();
        // Sign-extends to eight bytes, padding with 0xFF when the first byte's high bit is set and
        // with 0x00 otherwise; for example 00 C8 becomes seven zero bytes then C8, read as 200.
        byte[] number = Asn1Element.padLeft(valueBytes, 8, (valueBytes[0] & 0x80) == 0x80 ? 0xFF : 0x00);
        return ByteReader.readUInt64(number, 0, false);
    }

    public byte[] getValueBytes() {
        return this.value;
    }

    public void setValue(long value) {
        this.setValueBytes(ByteReader.toUInt64Bytes(value, false));
    }

    public void setValueBytes(byte[] value) {
        if (value == null) value = Asn1Integer.ZERO_BYTES;
        // Leading zeros are dropped but at least one byte is kept, so zero stays 00; setValue(200)
        // starts as eight bytes ending in C8, strips to C8, and the next step widens it to 00 C8.
        this.value = Asn1Element.stripLeadingZeros(value, 1, ArrayLengths.byteLength(value));
        // Keep one zero where the next byte's high bit would otherwise read as a sign.
        if (ArrayLengths.byteLength(this.value) > 0 && ArrayLengths.byteLength(this.value) < ArrayLengths.byteLength(value) && (this.value[0] & 0x80) != 0) this.value = Asn1Element.padLeftWithZeros(this.value, ArrayLengths.byteLength(this.value) + 1);
    }

    @Override
    public byte[] getContent() {
        return this.getValueBytes();
    }

    public static Asn1Integer decodeContent(byte[] contentBytes) {
        // Decoded content goes through the same normalization, so content such as 00 00 05 is
        // stored as 05.
        return new Asn1Integer(contentBytes);
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(2);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }

    public Asn1Integer(long value) {
        this.setValue(value);
    }

    public Asn1Integer(byte[] valueBytes) {
        this.setValueBytes(valueBytes);
    }

    static {
        Asn1Integer.ZERO_BYTES = new byte[1];
    }
}
