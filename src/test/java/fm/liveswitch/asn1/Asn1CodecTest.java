/*
 * Tests the ASN.1 DER codec against known encodings, round-trips one sequence that holds every
 * element type the decoder dispatches, and covers indefinite lengths, long OID arcs, BMP strings,
 * and truncated, unknown and implicitly tagged input. The decoder returns null on malformed input,
 * and it keeps tags it does not know as raw elements.
 */
package fm.liveswitch.asn1;

import static org.junit.Assert.*;

import fm.liveswitch.ChunkLength;
import java.math.BigInteger;
import java.util.Date;
import org.junit.Test;

public class Asn1CodecTest {
    private static byte[] hex(String s) {
        // The leading 01 keeps leading zero bytes and stops BigInteger from adding a sign byte;
        // the copy then drops that 01 again.
        byte[] b = new BigInteger("01" + s, 16).toByteArray();
        return java.util.Arrays.copyOfRange(b, 1, b.length);
    }

    @Test
    public void knownEncodings() {
        // The first two arcs pack into one byte, 40*1 + 2 = 0x2A, and 113549 takes three base-128
        // bytes, 86 F7 0D.
        assertArrayEquals(hex("06092A864886F70D01010B"), new Asn1ObjectIdentifier(new long[] { 1, 2, 840, 113549, 1, 1, 11 }).getEncodedBytes());
        // Here 40*1 + 3 = 0x2B, and arc 132 needs two bytes, 81 04.
        assertArrayEquals(hex("06052B81040022"), new Asn1ObjectIdentifier(new long[] { 1, 3, 132, 0, 34 }).getEncodedBytes());
        assertArrayEquals(new long[] { 2, 5, 4, 3 }, ((Asn1ObjectIdentifier) Asn1Element.decodeBytes(hex("0603550403"))).getValue());
        // 128 alone would read as the negative byte 0x80, so a 00 byte is placed before it and the
        // length becomes 2.
        assertArrayEquals(hex("02020080"), new Asn1Integer(128).getEncodedBytes());
        assertEquals(128, ((Asn1Integer) Asn1Element.decodeBytes(hex("02020080"))).getValue());
        assertArrayEquals(hex("0500"), new Asn1Null().getEncodedBytes());
        assertArrayEquals(hex("170D3233313131343232313332305A"), new Asn1UtcTime(new Date(1700000000000L)).getEncodedBytes());
        // The lengths nest: OCTET STRING 3, SET 3 + 2 = 5, SEQUENCE 5 + 2 = 7.
        assertArrayEquals(hex("300731050403020304"), new Asn1Sequence(new Asn1Element[] { new Asn1Set(new Asn1Element[] { new Asn1OctetString(new byte[] { 2, 3, 4 }) }) }).getEncodedBytes());
    }

    @Test
    public void everyDispatchedTypeRoundTrips() {
        Asn1Element[] children = new Asn1Element[] {
            new Asn1Integer(-5), new Asn1Boolean(true), new Asn1BitString("101"), new Asn1OctetString(new byte[] { 9 }),
            new Asn1Null(), new Asn1ObjectIdentifier(new long[] { 1, 2, 840, 10045, 3, 1, 7 }),
            new Asn1Utf8String("ü"), new Asn1PrintableString("P"), new Asn1Ia5String("i"), new Asn1NumericString("1"),
            new Asn1VisibleString("v"), new Asn1UniversalString("u"), new Asn1GeneralString("g"), new Asn1GraphicString("r"),
            new Asn1BmpString("b"), new Asn1UtcTime(new Date(1700000000000L)), new Asn1GeneralizedTime(new Date(2700000000000L)),
            new Asn1Set(new Asn1Element[] { new Asn1Integer(1) }), Asn1ExplicitTagged.wrap(3, new Asn1Integer(2))
        };
        byte[] encoded = new Asn1Sequence(children).getEncodedBytes();
        Asn1Sequence decoded = (Asn1Sequence) Asn1Element.decodeBytes(encoded);
        assertArrayEquals(encoded, decoded.getEncodedBytes());
        Asn1Element[] back = decoded.getChildren();
        assertEquals(children.length, back.length);
        // The loop stops before the last child; the explicitly tagged element is checked by
        // unwrapping it below instead of by its class.
        for (int i = 0; i < children.length - 1; i++) {
            assertEquals(children[i].getClass(), back[i].getClass());
        }
        assertEquals(-5, ((Asn1Integer) back[0]).getValue());
        assertEquals("101", ((Asn1BitString) back[2]).getValue());
        assertEquals("ü", ((Asn1Utf8String) back[6]).getValue());
        assertEquals(1700000000000L, ((Asn1UtcTime) back[15]).getValue().getTime());
        assertEquals(2700000000000L, ((Asn1GeneralizedTime) back[16]).getValue().getTime());
        // ChunkLength serves as an out-parameter: unwrap sets it to the tag number, here 3.
        ChunkLength tag = new ChunkLength(-1);
        assertEquals(2, ((Asn1Integer) Asn1Tagged.unwrap(back[18], tag)).getValue());
        assertEquals(3, tag.get());
    }

    // X.690 8.1.3.6: an indefinite length ends with two end-of-contents octets; 8.19.2: base-128 arcs.
    @Test
    public void indefiniteLengthAndLongArcs() {
        // SEQUENCE of length 10 holds [0] with indefinite length (80) around INTEGER 5, ended by
        // 00 00, then INTEGER 7. Re-encoding keeps the indefinite form byte for byte.
        byte[] encoded = hex("300AA0800201050000020107");
        Asn1Sequence decoded = (Asn1Sequence) Asn1Element.decodeBytes(encoded);
        assertEquals(2, decoded.getChildren().length);
        assertArrayEquals(encoded, decoded.getEncodedBytes());
        // 2^56 - 1 has 56 set bits, so it takes eight 7-bit groups: seven FF bytes with the
        // continuation bit set, then 7F.
        assertArrayEquals(hex("06092AFFFFFFFFFFFFFF7F"), new Asn1ObjectIdentifier(new long[] { 1, 2, (1L << 56) - 1 }).getEncodedBytes());
    }

    // X.690: a BMPString's content is UTF-16 big-endian, two bytes per character.
    @Test
    public void bmpStringIsUtf16BigEndian() {
        // Tag 1E, length 4, then 0061 for 'a' and 20AC for the euro sign.
        assertArrayEquals(hex("1E04006120AC"), new Asn1BmpString("a\u20ac").getEncodedBytes());
        assertEquals("a\u20ac", ((Asn1BmpString) Asn1Element.decodeBytes(hex("1E04006120AC"))).getValue());
    }

    @Test
    public void truncatedAndUnknownElements() {
        // The SEQUENCE claims 5 content bytes but only 2 follow.
        assertNull(Asn1Element.decodeBytes(hex("30050201")));
        // The inner INTEGER claims 2 bytes but only 1 is left.
        assertNull(Asn1Element.decodeBytes(hex("3003020201")));
        // The arc byte 86 has its continuation bit set and nothing follows it.
        assertNull(Asn1Element.decodeBytes(hex("060186")));
        // A NULL with a length of 1 is rejected.
        assertNull(Asn1Element.decodeBytes(hex("050100")));
        // Universal tag 10 is not among the dispatched types, so it decodes to Asn1Unknown and
        // keeps its raw bytes.
        Asn1Element unknown = Asn1Element.decodeBytes(hex("0A0102"));
        assertEquals(Asn1Unknown.class, unknown.getClass());
        assertArrayEquals(hex("0A0102"), unknown.getEncodedBytes());
        // Tag 81 is context-specific, primitive, number 1; unwrap returns the element itself and
        // reports tag 1.
        Asn1Element implicit = Asn1Element.decodeBytes(hex("810103"));
        ChunkLength tag = new ChunkLength(-1);
        assertSame(implicit, Asn1Tagged.unwrap(implicit, tag));
        assertEquals(1, tag.get());
        assertNull(Asn1Tagged.unwrap(unknown, tag));
    }
}
