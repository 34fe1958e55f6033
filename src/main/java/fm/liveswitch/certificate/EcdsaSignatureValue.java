/*
 * Holds the r and s integers of an ECDSA signature, read from or written as a two-element ASN.1
 * sequence. The r setter pads r to an odd length with a leading zero, and the r getter removes
 * that zero again. So r is kept in padded form inside the object, while s is stored and returned
 * unchanged. parse fills both values through the setters, and toAsn1 writes the stored fields
 * directly.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ArrayUtil;
import fm.liveswitch.ListUtil;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Integer;
import fm.liveswitch.asn1.Asn1Sequence;

public class EcdsaSignatureValue {
    /**
     * Initializes a new instance.
     */
    public EcdsaSignatureValue() {
    }

    private byte[] rValue = null;

    public byte[] getRValue() {
        // Example: a stored 33-byte value starting with zero comes back as 32 bytes, while a
        // 33-byte value starting with a nonzero byte is returned whole.
        return stripLeadingZero(rValue);
    }

    public void setRValue(byte[] value) {
        // Example: a 32-byte r is stored as 33 bytes starting with zero, and a 33-byte input is
        // kept as it is.
        rValue = ensureOddLength(value);
    }

    private byte[] sValue = null;

    public byte[] getSValue() {
        return sValue;
    }

    public void setSValue(byte[] value) {
        sValue = value;
    }


    /**
     * Loads an instance from an ASN.1 element.
     *
     * @param asn1 The ASN.1 element.
     * @return The instance.
     */
    public static EcdsaSignatureValue parse(Asn1Element asn1) {
        Asn1Sequence asn1Sequence = ListUtil.tryCast(asn1, Asn1Sequence.class);
        if (asn1Sequence == null) {
            return null;
        }
        // Returns null unless the element is a sequence with exactly two children; each child is
        // then cast to an integer, so a non-integer child throws ClassCastException.
        if (ArrayLengths.objectLength(asn1Sequence.getChildren()) != 2) {
            return null;
        }

        EcdsaSignatureValue ecdsaSignatureValue = new EcdsaSignatureValue();
        ecdsaSignatureValue.setRValue(((Asn1Integer) asn1Sequence.getChildren()[0]).getValueBytes());
        ecdsaSignatureValue.setSValue(((Asn1Integer) asn1Sequence.getChildren()[1]).getValueBytes());
        return ecdsaSignatureValue;
    }

    // Prepends a zero byte to values of even length.
    private static byte[] ensureOddLength(byte[] value) {
        if (ArrayLengths.byteLength(value) % 2 == 0) {
            byte[] result = new byte[ArrayLengths.byteLength(value) + 1];
            result[0] = 0;
            ArrayUtil.copy(value, 0, result, 1, ArrayLengths.byteLength(value));
            value = result;
        }
        return value;
    }

    // Removes the leading zero byte from values of odd length.
    private static byte[] stripLeadingZero(byte[] value) {
        if (ArrayLengths.byteLength(value) % 2 == 1 && value[0] == 0) {
            value = ArrayUtil.copyFrom(value, 1);
        }
        return value;
    }

    public EcdsaSignatureValue(byte[] rValue, byte[] sValue) {
        this.setRValue(rValue);
        this.setSValue(sValue);
    }

    public Asn1Sequence toAsn1() {
        // Writes the stored, padded r bytes, not the stripped value the getter returns.
        return new Asn1Sequence(new Asn1Element[] {
            new Asn1Integer(rValue),
            new Asn1Integer(sValue)
        });
    }
}
