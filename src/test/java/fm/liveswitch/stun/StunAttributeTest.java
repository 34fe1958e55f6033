/*
 * Checks that each STUN, TURN and ICE attribute class writes the exact wire bytes of a
 * type-length-value record, and that reading those bytes back gives the same class with the same
 * text form. It also checks that XOR-mapped addresses match known vectors. Hex strings are grouped
 * four bytes at a time, and the spaces are stripped before comparison. Every read uses the shared
 * transaction id because XOR address decoding depends on it. Malformed input must throw, while an
 * unknown family or optional type yields null; the error classes are checked for code and
 * description text.
 */
package fm.liveswitch.stun;

import static org.junit.Assert.*;

import fm.liveswitch.AddressUtility;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.StunErrorCode;
import fm.liveswitch.stun.ice.*;
import fm.liveswitch.stun.turn.*;
import org.junit.Test;

public class StunAttributeTest {
    // RFC 5769 2.2/2.3 sample transaction id
    static final DataBuffer TID = buf("b7e7a701bc34d686fa87dfae");

    /**
     * Two hex digits make one byte; spaces are removed first so the expected values can be grouped
     * for reading.
     */
    static DataBuffer buf(String hex) {
        hex = hex.replace(" ", "");
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return DataBuffer.wrapBytes(b);
    }

    /**
     * Writes at offset 0 and hex-encodes only the count that writeAttribute returns, so the
     * expected strings show that this count includes the padding.
     */
    static String write(StunAttribute a) {
        DataBuffer out = DataBuffer.allocate(64);
        int n = a.writeAttribute(out, 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(String.format("%02x", out.readByte(i)));
        }
        return sb.toString();
    }

    /** Writes a (or the attribute parsed from hex), checks the bytes, parses them back and rewrites. */
    static StunAttribute roundTrip(StunAttribute a, String hex) {
        hex = hex.replace(" ", "");
        // With no attribute given, the expected bytes are parsed first, which covers classes that
        // are only built from the wire here.
        if (a == null) {
            a = StunAttribute.readAttribute(buf(hex), 0, TID);
        }
        // The attribute's toString is the assertion message, so a mismatch names the attribute.
        assertEquals(a.toString(), hex, write(a));
        StunAttribute back = StunAttribute.readAttribute(buf(hex), 0, TID);
        // assertSame on the classes requires the reader to pick the exact subclass, not a parent
        // type.
        assertSame(a.getClass(), back.getClass());
        assertEquals(a.toString(), back.toString());
        assertEquals(hex, write(back));
        return back;
    }

    @Test
    public void eachAttributeWritesTypeLengthValuePaddingAndParsesBack() {
        // Each expectation is a four-byte header (type, then value length) followed by the value
        // padded with zero bytes to a multiple of four. The length field counts only the unpadded
        // value, as the three-byte data and five-byte nonce cases show.
        roundTrip(new LifetimeAttribute(600), "000d0004 00000258");
        roundTrip(null, "000c0004 40010000");
        roundTrip(new RequestedTransportAttribute(17), "00190004 11000000");
        roundTrip(new RequestedAddressFamilyAttribute(2), "00170004 02000000");
        EvenPortAttribute even = (EvenPortAttribute) roundTrip(new EvenPortAttribute(true), "00180001 80000000");
        assertTrue(even.getReserveNextHigher());
        // A flag attribute with no value is only its four-byte header.
        roundTrip(new DontFragmentAttribute(), "001a0000");
        roundTrip(new ReservationTokenAttribute(buf("0102030405060708")), "00220008 0102030405060708");
        roundTrip(null, "002a0004 12345678");
        roundTrip(new DataAttribute(buf("616263")), "00130003 61626300");
        roundTrip(new NonceAttribute("abcde"), "00150005 61626364 65000000");
        RealmAttribute realm = (RealmAttribute) roundTrip(new RealmAttribute("ex"), "00140002 65780000");
        assertEquals("ex", realm.getRealm());
        roundTrip(null, "80220003 61626300");
        roundTrip(new TransactionCounterAttribute(3, 1), "80250004 00000301");
        AlternateServerAttribute alt = (AlternateServerAttribute) roundTrip(new AlternateServerAttribute("192.0.2.1", 3478), "80230008 00010d96 c0000201");
        assertEquals(3478, alt.getPort());
        // An IPv6 alternate server uses the longer record, with a different family byte and a
        // 16-byte address.
        roundTrip(new AlternateServerAttribute("2001:db8::1", 3478), "80230014 00020d96 20010db8 00000000 00000000 00000001");
    }

    @Test
    public void xorAddressesMatchRfc5769Vectors() {
        // Port and address are XORed on the wire, so neither appears in the clear in the expected
        // bytes.
        roundTrip(new XorPeerAddressAttribute("192.0.2.1", 32853, TID), "00120008 0001a147 e112a643");
        XorRelayedAddressAttribute relayed = (XorRelayedAddressAttribute) roundTrip(null,
                "00160014 0002a147 0113a9fa a5d3f179 bc25f4b5 bed2b9d9");
        // Normalizing the expected text keeps the comparison independent of how the IPv6 address
        // is abbreviated.
        assertEquals(AddressUtility.normalize("2001:db8:1234:5678:11:2233:4455:6677"), relayed.getRelayedAddress());
        assertEquals(32853, relayed.getRelayedPort());
    }

    @Test
    public void iceAttributes() {
        PriorityAttribute priority = (PriorityAttribute) roundTrip(new PriorityAttribute(0x6E7F1EFFL), "00240004 6e7f1eff");
        assertEquals(0x6E7F1EFFL, priority.getPriority());
        // The 64-bit tie breaker is written as eight big-endian bytes.
        IceControllingAttribute controlling = (IceControllingAttribute) roundTrip(new IceControllingAttribute(0x0102030405060708L), "802a0008 01020304 05060708");
        assertEquals(0x0102030405060708L, controlling.getControllingTieBreaker());
        roundTrip(new IceControlledAttribute(42), "80290008 00000000 0000002a");
        roundTrip(new UseCandidateAttribute(), "00250000");
    }

    @Test
    public void truncatedOrMalformedAttributes() {
        try {
            // A header that claims more value bytes than the buffer holds throws, as does a buffer
            // too short for the header itself.
            StunAttribute.readAttribute(buf("000d0004 0000"), 0, TID);
            fail("value past the end");
        } catch (RuntimeException expected) {
        }
        try {
            StunAttribute.readAttribute(buf("000d00"), 0, TID);
            fail("header past the end");
        } catch (RuntimeException expected) {
        }
        // unknown address family, unknown comprehension-optional type
        assertNull(StunAttribute.readAttribute(buf("00120008 0003a147 e112a643"), 0, TID));
        assertNull(StunAttribute.readAttribute(buf("80280004 00000000"), 0, TID));
    }

    @Test
    public void stunErrorsCarryCodeAndReason() {
        StunError missing = new MissingUsernameError(null);
        assertEquals(432, missing.getErrorCode().getAssignedValue());
        assertEquals("StunMissingUsername Server responded with 432 Missing Username.", missing.getDescription());
        // A given reason is trimmed and follows the code name in getFullDescription; a null reason
        // gives the default text built from the code.
        assertEquals(430, new StaleCredentialsError(" stale ").getErrorCode().getAssignedValue());
        assertEquals("StunStaleCredentials stale", new StaleCredentialsError(" stale ").getFullDescription());
        assertEquals(StunErrorCode.StunServerError, new ServerErrorError("x").getCode());
        // Without an alternate server the description notes the missing attribute; with one, the
        // attribute's text form follows the reason.
        TryAlternateError noAlt = new TryAlternateError(null, null);
        assertEquals(300, noAlt.getCode().getAssignedValue());
        assertTrue(noAlt.getDescription().endsWith("300 Try Alternate. Alternate server attribute missing."));
        TryAlternateError alt = new TryAlternateError("moved", new AlternateServerAttribute("192.0.2.1", 3478));
        assertEquals("StunTryAlternate moved ALTERNATE-SERVER 192.0.2.1:3478", alt.getDescription());
    }
}
