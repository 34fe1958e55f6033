/*
 * Tests RTP header parsing and writing with CSRCs and with header extensions in both the one-byte
 * and two-byte forms. parse returns null when the bytes end early, and writeTo must reproduce the
 * parsed bytes exactly. RtpHeaderExtensionBlock.read resolves each element through the id mapping
 * from context, and the typed accessors return the elements it found. The hex helper comes from
 * SrtpContextTest.
 */
package fm.liveswitch;

import static fm.liveswitch.SrtpContextTest.hex;
import static org.junit.Assert.*;

import org.junit.Test;

public class RtpHeaderTest {
    // V=2, X=1, CC=2, M=1, PT=96, seq 0x1234, ts 0xDEADBEEF, SSRC 0x01020304, CSRCs 5 and 6
    static final String FIXED = "92E01234DEADBEEF01020304" + "00000005" + "00000006";
    // one-byte elements: id 1 abs-send-time (3 bytes), id 2 mid "a1", id 3 transport-cc 0x0102, then 2 padding bytes
    static final String ONE_BYTE = "BEDE0003" + "12345678" + "216131" + "310102" + "0000";
    // two-byte elements (app bits 5): id 4 rtp-stream-id "abc", id 9 unregistered 0xAABB, then padding
    static final String TWO_BYTE = "10050003" + "0403616263" + "0902AABB" + "000000";

    /**
     * Ids 1 to 5 match the ids used in the packets below; id 9 is left unregistered.
     */
    static ExtensionContext context() {
        ExtensionContext context = new ExtensionContext();
        context.register(1, HeaderExtensionType.AbsSendTime);
        context.register(2, HeaderExtensionType.SdesMid);
        context.register(3, HeaderExtensionType.TransportWideCC);
        context.register(4, HeaderExtensionType.SdesRtpStreamId);
        context.register(5, HeaderExtensionType.SdesRepairedRtpStreamId);
        return context;
    }

    /**
     * Parses a packet and writes the header into a buffer of exactly getSize bytes, then returns
     * its hex, so any payload after the header is dropped.
     */
    static String roundTrip(String packet) {
        RtpHeader header = RtpHeader.parse(hex(packet));
        DataBuffer out = DataBuffer.allocate(header.getSize());
        header.writeTo(out, 0);
        return hex(out);
    }

    @Test
    public void parseWithCsrcsAndExtensionsAndWriteBack() {
        RtpHeader header = RtpHeader.parse(hex(FIXED + ONE_BYTE + "CAFE"));
        assertEquals(2, header.getVersion());
        assertTrue(header.isMarker());
        assertEquals(96, header.getPayloadType());
        assertEquals(0x1234, header.getSequenceNumber());
        assertEquals(0xDEADBEEFL, header.getTimestamp());
        assertEquals(0x01020304L, header.getSsrc());
        assertArrayEquals(new long[] { 5, 6 }, header.getCsrcs());
        // 12 fixed bytes plus two 4-byte CSRCs make 20, and the 4-byte extension header plus 3
        // declared words make 16; the CAFE payload isn't counted.
        assertEquals(20 + 16, header.getSize());
        // Both extension forms come back byte for byte, padding included.
        assertEquals(FIXED + ONE_BYTE, roundTrip(FIXED + ONE_BYTE));
        assertEquals(FIXED + TWO_BYTE, roundTrip(FIXED + TWO_BYTE));
    }

    @Test
    public void truncatedHeadersGiveNull() {
        assertNull(RtpHeader.parse(hex("80600001")));
        // This is all of FIXED, which sets the extension bit but carries no extension header, so
        // parsing gives null.
        assertNull(RtpHeader.parse(hex(FIXED.substring(0, 40))));
        // The extension declares 3 words, but only one follows.
        assertNull(RtpHeader.parse(hex(FIXED + "BEDE0003" + "12345678")));
    }

    @Test
    public void readEachExtensionKind() {
        ExtensionSource source = (ExtensionSource)RtpHeader.parse(hex(FIXED + ONE_BYTE)).getExtension();
        RtpHeaderExtensionBlock block = RtpHeaderExtensionBlock.read(source, context());
        assertEquals(ByteWidth.OneByte, block.getProfile());
        assertArrayEquals(new byte[] { 0x34, 0x56, 0x78 }, block.getAbsSendTime().getData());
        assertEquals("a1", block.getSdesMid().getText());
        assertEquals(0x0102, block.getTransportWideCc().getSequenceNumber());

        source = (ExtensionSource)RtpHeader.parse(hex(FIXED + TWO_BYTE)).getExtension();
        block = RtpHeaderExtensionBlock.read(source, context());
        assertEquals(ByteWidth.TwoByte, block.getProfile());
        assertEquals(5, block.getAppBits());
        assertEquals("abc", block.getSdesRtpStreamId().getText());
        // The element with the unregistered id 9 is still listed, so the block holds two elements.
        assertEquals(2, block.getExtensions().length);
    }

    @Test
    public void writeBuiltExtensionBlock() {
        // abs-send-time keeps bits 14..37 of a 6.18 fixed-point time
        AbsSendTimeExtension sendTime = new AbsSendTimeExtension(ByteWidth.OneByte, 0x123456L << 14);
        sendTime.setId(1);
        RepairedRtpStreamIdExtension repaired = new RepairedRtpStreamIdExtension(ByteWidth.OneByte, "r0");
        repaired.setId(5);
        RtpHeader header = new RtpHeader();
        header.setPayloadType(111);
        header.setSequenceNumber(1);
        header.setTimestamp(2);
        header.setSsrc(3);
        header.setExtension(new RtpHeaderExtensionBlock(ByteWidth.OneByte, new HeaderExtensionElement[] { sendTime, repaired }));
        DataBuffer out = DataBuffer.allocate(header.getSize());
        header.writeTo(out, 0);

        RtpHeader parsed = RtpHeader.parse(out);
        assertEquals(111, parsed.getPayloadType());
        // 24 bytes: 12 fixed, 4 for the extension header, and the 4 + 3 element bytes padded to 8.
        assertEquals(24, parsed.getSize());
        RtpHeaderExtensionBlock block = RtpHeaderExtensionBlock.read((ExtensionSource)parsed.getExtension(), context());
        // Shifting 0x123456 left by 14 places it in bits 14 to 37, which are exactly the three
        // bytes written.
        assertArrayEquals(new byte[] { 0x12, 0x34, 0x56 }, block.getAbsSendTime().getData());
        assertEquals("r0", block.getSdesRepairedRtpStreamId().getText());
    }
}
