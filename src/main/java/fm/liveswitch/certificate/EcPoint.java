/*
 * Converts between a point's octet-string form and its coordinate bytes. decode strips the leading
 * 0x04 byte of an uncompressed point, and encode adds it back. The single zero byte, and any other
 * leading byte, leave encoded null. encode turns a null or empty value into that single zero byte.
 */
package fm.liveswitch.certificate;

import fm.liveswitch.ListUtil;
import fm.liveswitch.ArrayLengths;
import fm.liveswitch.ArrayUtil;
import fm.liveswitch.asn1.Asn1Element;
import fm.liveswitch.asn1.Asn1OctetString;

public class EcPoint {



	public static EcPoint decode(byte[] bytes) {
		if (bytes == null)
		{
			return null;
		}

		fm.liveswitch.certificate.EcPoint point = new fm.liveswitch.certificate.EcPoint();

		// Example: {0x04, a, b} decodes to encoded {a, b}, while {0x00} decodes to a point whose
		// encoded value is null.
		if (ArrayUtil.arraysEqual(bytes, identityPoint)) {
			// Point at identity - leave encoded bytes as null.
		}
		else if (bytes[0] != 4) {
			// Invalid format - leave encoded bytes as null.
		}
		else {
			// uncompressed point - trim the leading 0x04 byte
			point.setEncoded(ArrayUtil.copyFrom(bytes, 1));
		}

		return point;
	}

	public static EcPoint parse(Asn1Element rootElement) {
		Asn1OctetString octetString = ListUtil.<fm.liveswitch.asn1.Asn1OctetString>tryCast(rootElement, fm.liveswitch.asn1.Asn1OctetString.class);
		if (octetString == null)
		{
			return null;
		}
		return decode(octetString.getValueBytes());
	}

    private byte[] encoded = null;
    public byte[] getEncoded() {
        return encoded;
    }
    public void setEncoded(byte[] value) {
        encoded = value;
    }

	/**
	 * One shared array; encode returns this same instance for every identity point instead of a
	 * copy.
	 */
	private static byte[] identityPoint = new byte[]{ ArrayUtil.toByte(0) };

	public EcPoint()
	{
		
	}

	public byte[] encode() {
		byte[] encoded = getEncoded();
		if (encoded == null || (ArrayLengths.byteLength(encoded) == 0))
		{
			return identityPoint;
		}
		else
		{
			// Example: encoded {a, b} becomes {0x04, a, b}, which is one byte longer.
			byte[] point = new byte[ArrayLengths.byteLength(encoded) + 1];
			point[0] = 4;
			ArrayUtil.copy(encoded, 0, point, 1, ArrayLengths.byteLength(encoded));
			return point;
		}
	}
	public EcPoint(byte[] encoded)
	{
		setEncoded(encoded);
	}

	public Asn1OctetString toAsn1() {
		return new Asn1OctetString(encode());
	}
}
