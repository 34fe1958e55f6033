/*
 * Maps the nine-integer RSA private key sequence onto fields. parse checks for a sequence of
 * exactly nine children and copies them in order into the version, modulus, public exponent,
 * private exponent, the two primes, the two exponents and the coefficient. Every byte field except
 * the public exponent goes through a setter that pads even-length arrays to odd length with a
 * leading zero. A matching getter strips a leading zero from odd-length arrays, so callers see
 * unpadded bytes. Both helpers pass null through unchanged.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ArrayUtil;
import fm.liveswitch.ListUtil;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1Integer;
import fm.liveswitch.asn1.Asn1Sequence;

/**
 * This class handles DER encodings of RSA private key structures.
 */
public class RsaPrivateKey
{
    /**
     * Initializes a new instance.
     */
    public RsaPrivateKey()
    {
        // Version starts at zero, and parse overwrites it with the value of the first child.
        this.setVersion(0);
    }

    /**
     * Write-only here: the class has a setter for it but no getter.
     */
    private int version;

    public void setVersion(int value)
    {
        version = value;
    }

    private byte[] modulus = null;

    public byte[] getModulus()
    {
        return stripLeadingZero(modulus);
    }

    public void setModulus(byte[] value)
    {
        modulus = ensureOddLength(value);
    }

    private byte[] publicExponent = null;

    public byte[] getPublicExponent()
    {
        return publicExponent;
    }

    public void setPublicExponent(byte[] value)
    {
        // Kept exactly as given; unlike the other byte fields it is never padded or stripped.
        publicExponent = value;
    }

    private byte[] privateExponent = null;

    public byte[] getPrivateExponent()
    {
        return stripLeadingZero(privateExponent);
    }

    public void setPrivateExponent(byte[] value)
    {
        privateExponent = ensureOddLength(value);
    }

    private byte[] prime1 = null;

    public byte[] getPrime1()
    {
        return stripLeadingZero(prime1);
    }

    public void setPrime1(byte[] value)
    {
        prime1 = ensureOddLength(value);
    }

    private byte[] prime2 = null;

    public byte[] getPrime2()
    {
        return stripLeadingZero(prime2);
    }

    public void setPrime2(byte[] value)
    {
        prime2 = ensureOddLength(value);
    }

    private byte[] exponent1 = null;

    public byte[] getExponent1()
    {
        return stripLeadingZero(exponent1);
    }

    public void setExponent1(byte[] value)
    {
        exponent1 = ensureOddLength(value);
    }

    private byte[] exponent2 = null;

    public byte[] getExponent2()
    {
        return stripLeadingZero(exponent2);
    }

    public void setExponent2(byte[] value)
    {
        exponent2 = ensureOddLength(value);
    }


    private byte[] coefficient = null;

    public byte[] getCoefficient()
    {
        return stripLeadingZero(coefficient);
    }

    public void setCoefficient(byte[] value)
    {
        coefficient = ensureOddLength(value);
    }


    /**
     * Loads an instance from an ASN.1 element.
     *
     * @param asn1 The ASN.1 element.
     * @return The instance.
     */
    public static RsaPrivateKey parse(Asn1Element asn1)
    {
        Asn1Sequence asn1Sequence = ListUtil.tryCast(asn1, Asn1Sequence.class);
        if (asn1Sequence == null)
        {
            return null;
        }
        // Anything other than a sequence of exactly nine children yields null; the children are
        // then cast to integers, so a non-integer child throws ClassCastException.
        if (ArrayLengths.objectLength(asn1Sequence.getChildren()) != 9)
        {
            return null;
        }

        RsaPrivateKey rsaPrivateKey = new RsaPrivateKey();
        // The version integer is narrowed to int by a cast.
        rsaPrivateKey.setVersion((int)((Asn1Integer)asn1Sequence.getChildren()[0]).getValue());
        rsaPrivateKey.setModulus(((Asn1Integer)asn1Sequence.getChildren()[1]).getValueBytes());
        rsaPrivateKey.setPublicExponent(((Asn1Integer)asn1Sequence.getChildren()[2]).getValueBytes());
        rsaPrivateKey.setPrivateExponent(((Asn1Integer)asn1Sequence.getChildren()[3]).getValueBytes());
        rsaPrivateKey.setPrime1(((Asn1Integer)asn1Sequence.getChildren()[4]).getValueBytes());
        rsaPrivateKey.setPrime2(((Asn1Integer)asn1Sequence.getChildren()[5]).getValueBytes());
        rsaPrivateKey.setExponent1(((Asn1Integer)asn1Sequence.getChildren()[6]).getValueBytes());
        rsaPrivateKey.setExponent2(((Asn1Integer)asn1Sequence.getChildren()[7]).getValueBytes());
        rsaPrivateKey.setCoefficient(((Asn1Integer)asn1Sequence.getChildren()[8]).getValueBytes());
        return rsaPrivateKey;
    }

    // Prepends a zero byte to values of even length.
    private static byte[] ensureOddLength(byte[] value)
    {
        if (value == null)
        {
            return null;
        }

        // Example: an even 128-byte modulus becomes 129 bytes with a zero first byte; a 129-byte
        // value is left alone whatever its first byte.
        if (ArrayLengths.byteLength(value) % 2 == 0)
        {
            byte[] result = new byte[ArrayLengths.byteLength(value) + 1];
            result[0] = 0;
            ArrayUtil.copy(value, 0, result, 1, ArrayLengths.byteLength(value));
            value = result;
        }
        return value;
    }

    // Removes the leading zero byte from values of odd length.
    private static byte[] stripLeadingZero(byte[] value)
    {
        if (value == null)
        {
            return null;
        }

        // The zero is removed only when the length is odd: a 129-byte value starting with a
        // nonzero byte is returned whole, and even-length values never change.
        if (ArrayLengths.byteLength(value) % 2 == 1 && value[0] == 0)
        {
            value = ArrayUtil.copyFrom(value, 1);
        }
        return value;
    }
}
