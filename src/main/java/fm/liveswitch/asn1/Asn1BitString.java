/*
 * Holds an ASN.1 BIT STRING (universal tag 3) as a string and converts it to and from primitive
 * content. In that content the first octet counts the padding bits and the packed bits follow.
 * ByteReader packs and unpacks the bits, and Asn1Element.decodeElement calls decodeContent when it
 * meets tag 3.
 */
package fm.liveswitch.asn1;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ArrayUtil;
import fm.liveswitch.ByteReader;
import fm.liveswitch.ChunkLength;
import fm.liveswitch.EnabledFlag;

public class Asn1BitString extends Asn1Element {

    /**
     * Null until a setter runs; getValue substitutes EMPTY_STRING, so callers never receive null.
     */
    private String value;
    private static String EMPTY_STRING;

    public Asn1BitString() {
    }

    public Asn1BitString(String value) {
        this.setValue(value);
    }

    public Asn1BitString(byte[] valueBytes) {
        this.setValueBytes(valueBytes);
    }

    public String getValue() {
        return this.value == null ? Asn1BitString.EMPTY_STRING : this.value;
    }

    public byte[] getValueBytes() {
        return ByteReader.stringToBytes(this.getValue());
    }

    public void setValue(String value) {
        this.value = value == null ? Asn1BitString.EMPTY_STRING : value;
    }

    public void setValueBytes(byte[] value) {
        this.setValue(ByteReader.bytesToString(value));
    }

    @Override
    public byte[] getContent() {
        // encodeBits reports through this holder how many padding bits fill out the last byte;
        // that bit count, not a byte count, becomes the leading octet.
        ChunkLength numPadBits = new ChunkLength(0);
        byte[] bytes = ByteReader.encodeBits(this.getValue(), numPadBits);
        int bytesToWrite = numPadBits.get();
        byte[] answer = new byte[ArrayLengths.byteLength(bytes) + 1];
        answer[0] = (byte)bytesToWrite;
        ArrayUtil.copy(bytes, 0, answer, 1, ArrayLengths.byteLength(bytes));
        return answer;
    }

    public static Asn1BitString decodeContent(byte[] contentBytes) {
        // Empty content has no padding-count octet to read, so it yields null, and decodeAt then
        // skips caching.
        if (ArrayLengths.byteLength(contentBytes) < 1) {
            return null;
        }
        // The leading octet is the padding-bit count; it and the bytes after it go to copyBits to
        // rebuild the value.
        byte padBitCount = contentBytes[0];
        return new Asn1BitString(ByteReader.copyBits(contentBytes, 1, ArrayLengths.byteLength(contentBytes) - 1, padBitCount));
    }

    @Override
    public void writeTag(ChunkLength tagNumber, ChunkLength tagClass, EnabledFlag isConstructed, EnabledFlag isIndefinite) {
        tagNumber.set(3);
        tagClass.set(0);
        isConstructed.setEnabled(false);
        isIndefinite.setEnabled(false);
    }

    static {
        Asn1BitString.EMPTY_STRING = "";
    }
}
