/*
 * Tests reading and writing RTCP control frames as hex. ControlFrame.wrap picks the frame class
 * from the packet type and format count in the buffer, and falls back to a plain ControlFrame for
 * pairs it doesn't know; each frame class writes its own bytes, which the tests compare against
 * the expected hex. A separate parser, RtcpPacket.parse, reads chunks that start with a one-byte
 * type and a two-byte length. The helpers strip spaces, so the hex can be grouped by field.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import org.junit.Test;

public class RtcpPacketTest {
    private static DataBuffer buf(String hex) {
        return DataBuffer.wrapBytes(ArrayUtil.fromHexString(hex.replace(" ", "")));
    }

    private static String hex(ControlFrame frame) {
        return ArrayUtil.toHexString(frame.getDataBuffer().toArray());
    }

    private static ControlFrame wrap(String hex) {
        return ControlFrame.wrap(new BufferWrapper(buf(hex)));
    }

    @Test
    public void senderAndReceiverReports() {
        String sr = "80c80006 11223344 0000000100000002 00000003 00000004 00000005";
        // A sender report with no blocks is 7 words long, so its length field is 6 (words minus
        // one) and the count bits are 0.
        SenderReportControlFrame written = new SenderReportControlFrame(0x11223344L, 0x0000000100000002L, 3, 4, 5);
        assertEquals(sr.replace(" ", ""), hex(written));

        String block = "aabbccdd 01000002 00000064 00000007 00000008 00000009";
        SenderReportControlFrame withBlock = new SenderReportControlFrame(new ReportBlock[] { new ReportBlock(buf(block)) });
        // One 24-byte block adds 6 words, giving length 12 and count 1; the block follows the
        // 28-byte fixed part, at hex offset 56.
        assertEquals("81c8000c", hex(withBlock).substring(0, 8));
        assertEquals(block.replace(" ", ""), hex(withBlock).substring(56));

        SenderReportControlFrame parsed = (SenderReportControlFrame)wrap("81c8000c 11223344 0000000100000002 00000003 00000004 00000005 " + block);
        assertEquals(0x0000000100000002L, parsed.getNtpTimestamp());
        assertEquals(3, parsed.getRtpTimestamp());
        assertEquals(4, parsed.getPacketCount());
        assertEquals(5, parsed.getOctetCount());
        assertEquals(1, parsed.getReportBlocks().length);

        // A receiver report has only the sender SSRC before its blocks, so length 7 means 8 words:
        // 4 header bytes, 4 SSRC bytes and a 24-byte block.
        ReceiverReportControlFrame rr = (ReceiverReportControlFrame)wrap("81c90007 55667788 " + block);
        assertEquals(0x55667788L, rr.getSsrc());
        assertEquals(block.replace(" ", ""), ArrayUtil.toHexString(rr.getReportBlocks()[0].getBuffer().toArray()));
    }

    @Test
    public void sourceDescriptionByeAndApp() {
        // The chunk is the 4-byte SSRC, then the 5-byte item (type 1, length 3, three text bytes),
        // then zero bytes that end the chunk and pad it to 12.
        DataBuffer entry = DataBuffer.allocate(12);
        entry.write32(0x01020304L, 0);
        entry.writeBufferAt(new SdesItem(1, "abc").getBuffer(), 4);
        SdesControlFrame sdes = new SdesControlFrame(new SdesChunk[] { new SdesChunk(entry, 0) });
        String sdesHex = "81ca0003 01020304 01036162 63000000".replace(" ", "");
        assertEquals(sdesHex, hex(sdes));
        assertEquals(1, ((SdesControlFrame)wrap(sdesHex)).getEntryCount());

        // A count of 2 in the first byte gives two SSRCs in the BYE.
        ByeControlFrame bye = (ByeControlFrame)wrap("82cb0002 00000001 00000002");
        assertArrayEquals(new long[] { 1, 2 }, bye.getSources());

        // A new AppPacket writes a header with length 2 followed by 8 zero bytes; parsing reads
        // the SSRC from the word after the header.
        assertEquals("80cc0002 00000000 00000000".replace(" ", ""), hex(new AppPacket()));
        assertEquals(0x0a0b0c0dL, ((AppPacket)wrap("80cc0002 0a0b0c0d 6e616d65")).getSsrc());
    }

    @Test
    public void genericNack() {
        // Each 4-byte entry is a packet id followed by a bitmask; the frame writes the entries
        // after the sender and media SSRCs.
        GenericNack first = new GenericNack(buf("0064 0005"));
        GenericNack second = new GenericNack(buf("00c8 0000"));
        GenericNackControlFrame nack = new GenericNackControlFrame(new GenericNack[] { first, second });
        nack.setSenderSsrc(0x11111111L);
        nack.setMediaSourceSsrc(0x22222222L);
        String expected = "81cd0004 11111111 22222222 00640005 00c80000".replace(" ", "");
        assertEquals(expected, hex(nack));

        // The extra trailing byte lies past the 20 bytes the length field declares and adds no
        // NACK.
        GenericNackControlFrame parsed = (GenericNackControlFrame)wrap(expected + "00");
        assertEquals(0x22222222L, parsed.getMediaSourceSsrc());
        assertEquals(2, parsed.getNacks().length);
        assertEquals("00c80000", ArrayUtil.toHexString(parsed.getNacks()[1].getBuffer().toArray()));
    }

    @Test
    public void tmmbrAndTmmbn() {
        TemporaryMaximumBitrateRequest tmmbr = TemporaryMaximumBitrateRequest.createWithSenderSsrc(0x11223344, 300000, 0x55667788L);
        // The last word packs a 6-bit exponent of 2 and a 17-bit mantissa of 75000, and 75000
        // shifted left by 2 gives the 300000 bitrate, with an overhead of 0.
        String expected = "83cd0004 55667788 00000000 11223344 0a49f000".replace(" ", "");
        assertEquals(expected, hex(tmmbr));
        TemporaryMaximumBitrateRequest parsed = (TemporaryMaximumBitrateRequest)wrap(expected);
        assertEquals(0x55667788L, parsed.getSenderSsrc());
        assertEquals(0x11223344L, parsed.getFirstEntry().getSsrc());
        assertEquals(300000, parsed.getFirstEntry().getBitrate());

        // The notification uses format 4 where the request used 3, and with a bitrate of 0 its
        // last word is all zero.
        TemporaryMaximumBitrateNotification tmmbn = TemporaryMaximumBitrateNotification.create(0x11223344, 0);
        assertEquals("84cd0004 00000000 00000000 11223344 00000000".replace(" ", ""), hex(tmmbn));
        TemporaryMaximumBitrateNotification parsedN = (TemporaryMaximumBitrateNotification)wrap(hex(tmmbn));
        assertEquals(0, parsedN.getFirstEntry().getBitrate());
        assertEquals(0x11223344L, parsedN.getEntries()[0].getSsrc());
    }

    @Test
    public void transportWideFeedbackChunks() {
        // 20 packets from 100: a run of 3 small deltas, a 1-bit vector (received, 12 lost,
        // received), a 2-bit vector (large, lost, small, ...).
        TransportFeedbackPacket feedback = (TransportFeedbackPacket)wrap(
                "8fcd0008 00000001 00000002 0064 0014 000001 00 2003 a001 e100 04080c 1014 fffc 28 0000");
        // The status count 20 and the reference time 1 come from the fixed fields after the two
        // SSRCs.
        assertEquals(100, feedback.getBaseSequenceNumber());
        assertEquals(20, feedback.getPacketStatusCount());
        assertEquals(1, feedback.getReferenceTime());
        BufferHolder[] chunks = feedback.getChunks();
        assertEquals(3, chunks.length);
        assertEquals(3, ((PacketDelayHolder)chunks[0]).getValue());
        assertEquals(PacketDelayCategory.PacketReceivedSmallDelta, ((PacketDelayHolder)chunks[0]).getCategory());
        PacketDelayCategory[] symbols = ((ReversibleWavelet)chunks[1]).getFilterBanks();
        assertEquals(PacketDelayCategory.PacketReceivedSmallDelta, symbols[0]);
        assertEquals(PacketDelayCategory.PacketNotReceived, symbols[1]);
        assertEquals(PacketDelayCategory.PacketReceivedLargeOrNegativeDelta, ((ReversibleWavelet)chunks[2]).getFilterBanks()[0]);
        // Seven deltas follow the chunks: three for the run, two for the received symbols of the
        // 1-bit vector, then a two-byte large delta of -4 and a small 40 for the 2-bit vector.
        assertArrayEquals(new int[] { 4, 8, 12, 16, 20, -4, 40 }, feedback.getReceiveDeltas());
    }

    @Test
    public void payloadSpecificFeedback() {
        PictureLossIndication pli = (PictureLossIndication)wrap("81ce0002 00000001 00000002");
        // A picture loss indication reports the payload-specific feedback type, and its media SSRC
        // is the second word after the header.
        assertEquals(PayloadSpecificFeedbackControlFrame.getTypeId(), pli.getRtcpPacketType());
        assertEquals(2, pli.getMediaSourceSsrc());

        FullIntraRequest fir = new FullIntraRequest(new FirEntry(0xaabbccddL));
        String firHex = "84ce0004 00000000 00000000 aabbccdd 00000000".replace(" ", "");
        assertEquals(firHex, hex(fir));
        assertTrue(wrap(firHex) instanceof FullIntraRequest);
        // Format 10 on the same packet type wraps as a LayerRefreshRequest.
        assertTrue(wrap("8ace0002 00000001 00000002") instanceof LayerRefreshRequest);
    }

    @Test
    public void unknownAndShortFrames() {
        // Format 7 on type 205, and type 192, are not recognized, so a plain ControlFrame comes
        // back; a null buffer gives null, while a two-byte buffer too short for a header throws.
        assertEquals(ControlFrame.class, wrap("87cd0002 00000001 00000002").getClass());
        assertEquals(ControlFrame.class, wrap("80c00001 00000000").getClass());
        assertNull(ControlFrame.wrap(null));
        try {
            wrap("80c8");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void lengthPrefixedRtcpChunks() {
        ChunkLength length = new ChunkLength();
        // Parsing starts at offset 1, past the leading byte; the length counts the type byte and
        // both length bytes, so 1 + 2 + 4 = 7.
        RtcpPacket source = RtcpPacket.parse(buf("ff 01 0007 01020304"), 1, length);
        assertTrue(source instanceof RtcpSourcePacket);
        assertEquals(7, length.getLength());

        // Here the length 0x1f = 31 covers the 3-byte prefix, a 4-byte SSRC and 24 zero bytes.
        RtcpPacket report = RtcpPacket.parse(buf("02 001f 01020304 " + "00".repeat(24)), 0, length);
        assertTrue(report instanceof RtcpReceiverReport);
        assertEquals(PacketTypes.getTypeTwo(), report.getPacketType());

        RtcpPacket sdes = RtcpPacket.parse(buf("03 000f 01020304 01036162 63000000"), 0, length);
        assertTrue(sdes instanceof RtcpSourceDescription);

        // The unrecognized type 9 is kept as an OpaqueChunk that still reports its type.
        RtcpPacket opaque = RtcpPacket.parse(buf("09 0005 abcd"), 0, length);
        assertTrue(opaque instanceof OpaqueChunk);
        assertEquals(9, opaque.getPacketType());
    }
}
