/*
 * Tests DataBuffer reads and writes at byte offsets in network order, bit fields at bit offsets,
 * BitReader, shared slices and bounds, resizing, and append. It also checks CRC-32 against the
 * standard check string, and NtpClock's 64-bit and 32-bit timestamp encodings.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class CoreBinaryTest {
    @Test
    public void readsAndWritesEachWidthInNetworkOrderAtOffsets() {
        // Byte 1 holds the single byte, bytes 2–3 the 16-bit value, 4–7 the 32-bit value and 8–15
        // the 64-bit value.
        DataBuffer buffer = DataBuffer.allocate(24);
        buffer.writeByte(0xAB, 1);
        buffer.write16(0xBEEF, 2);
        buffer.write32(0xDEADBEEFL, 4);
        buffer.write64(0x0102030405060708L, 8);
        assertEquals(0xAB, buffer.readByte(1));
        assertEquals(0xBEEF, buffer.readUShort(2));
        // 0xBEEF read as signed is 48879 - 65536 = -16657, which is -0x4111.
        assertEquals(-0x4111, buffer.readShort(2));
        assertEquals(0xDEADBEEFL, buffer.read32(4));
        assertEquals(0x0102030405060708L, buffer.readUnsignedLong(8));
        // readLong48 and readUInt24 read only the first 6 and 3 of the 8 bytes written at offset
        // 8.
        assertEquals(0x010203040506L, buffer.readLong48(8));
        assertEquals(0x010203, buffer.readUInt24(8));
        // Network order puts the high byte 0xBE first, at offset 2.
        assertEquals((byte) 0xBE, buffer.toByteArray()[2]);
    }

    @Test
    public void bitFieldsReadAndWriteAtBitOffsets() {
        DataBuffer buffer = DataBuffer.allocate(4);
        // Bit offsets count from the most significant bit. The writes give 10, then 1, then a 0
        // left unset at bit 3, then 1011, which is 1010 1011 = 0xAB.
        buffer.write2Bits(2, 0, 0);
        buffer.writeBit(true, 0, 2);
        buffer.write4Bits(0xB, 0, 4);
        // Seven bits starting at bit 1 fill the low seven bits of byte 1.
        buffer.write7Bits(100, 1, 1);
        assertEquals(0xAB, buffer.readByte(0));
        assertEquals(2, buffer.read2Bits(0, 0));
        assertTrue(buffer.readBit(0, 2));
        assertFalse(buffer.readBit(0, 3));
        assertEquals(0xB, buffer.read4Bits(0, 4));
        assertEquals(100, buffer.read7Bits(1, 1));
        buffer.write15Bits(0x7ABC, 2, 1);
        assertEquals(0x7ABC, buffer.read15Bits(2, 1));

        // The reader starts at bit 0 of byte 0 and reads 10, 1, 0, and then 101 = 5 from the 1011
        // nibble.
        BitReader reader = new BitReader(buffer);
        assertEquals(2, reader.read2Bits());
        assertTrue(reader.readBit());
        assertFalse(reader.readBit());
        assertEquals(5, reader.read3Bits());
    }

    @Test
    public void slicesShareBytesAndCheckBounds() {
        DataBuffer buffer = DataBuffer.wrapBytes(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 });
        // The slice covers bytes 2–5 of the same array, so writing slice index 1 changes buffer
        // index 3.
        DataBuffer slice = buffer.slice(2, 4);
        assertEquals(2, slice.readByte(0));
        slice.writeByte(9, 1);
        assertEquals(9, buffer.readByte(3));
        // 6 + 3 = 9 exceeds the 8 bytes, so the slice is null instead of an exception.
        assertNull(buffer.slice(6, 3));
        ChunkLength overall = new ChunkLength(0);
        slice.readUShortChecked(2, overall);
        // After reading 2 bytes at offset 2, it holds 4, that is offset 2 plus the 2 bytes read.
        assertEquals(4, overall.getValue());
    }

    @Test
    public void resizeOpensAZeroedGapAndKeepsOrder() {
        DataBuffer buffer = DataBuffer.wrapBytes(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
        // This grows the buffer from 10 to 14 bytes and opens a 4-byte zero gap at index 3,
        // shifting 4..10 to the end.
        buffer.resizeAt(14, 3, true);
        assertArrayEquals(new byte[] { 1, 2, 3, 0, 0, 0, 0, 4, 5, 6, 7, 8, 9, 10 }, buffer.toByteArray());
        // Shrinking to 7 removes the 7 bytes starting at index 5 (0, 0, 4, 5, 6, 7, 8) and keeps 9
        // and 10.
        buffer.resize(7, 5);
        assertArrayEquals(new byte[] { 1, 2, 3, 0, 0, 9, 10 }, buffer.toByteArray());
        buffer.append(DataBuffer.wrapBytes(new byte[] { 11 }));
        // The appended byte lands just after the old end, at index 7.
        assertEquals(11, buffer.readByte(7));
    }

    @Test
    public void crc32OfCheckString() {
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        Crc32Calculator crc = new Crc32Calculator(Crc32Calculator.getDefaultPolynomial());
        // 0xCBF43926 is the standard CRC-32 check value for "123456789". An empty range gives 0.
        assertEquals(0xCBF43926L, crc.compute(data, 0, data.length));
        assertEquals(0L, crc.compute(data, 0, 0));
    }

    @Test
    public void ntpTimestampsEncodeAndDecode() {
        NtpClock clock = new NtpClock(0);
        long ticks = 3 * Constants.getTicksPerSecond() + Constants.getTicksPerSecond() / 2;
        // 3.5 s puts 3 in the upper 32 seconds bits and 0.5 as 0x80000000 in the fraction.
        assertEquals(0x0000000380000000L, clock.encodeTimestampLong(ticks));
        assertEquals(ticks, clock.decodeTimestampLong(clock.encodeTimestampLong(ticks)));
        // The 32-bit form keeps 16 bits of seconds and 16 of fraction: 0x0003 and 0x8000.
        assertEquals(0x00038000L, clock.encodeTimestampInt(ticks));
        assertEquals(ticks, clock.decodeTimestampInt(clock.encodeTimestampInt(ticks)));
        // Near today's date (about 6e17 ticks) the whole ticks still come back exactly.
        NtpClock system = NtpClock.getDefaultInstance();
        // The quarter second gives the fraction a non-zero value, so the check covers both halves.
        long today = 638400000000000000L + Constants.getTicksPerSecond() / 4;
        assertEquals(today, system.decodeTimestampLong(system.encodeTimestampLong(today)));
    }
}
