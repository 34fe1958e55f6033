/*
 * Checks VP8 payload descriptor writing and parsing: a descriptor with every optional extension,
 * the one-byte picture id form, and inputs that parse to null because no payload follows. Building
 * and parsing are checked against the same byte sequence, so together the tests pin the layout in
 * both directions.
 */
package fm.liveswitch.vp8;

import static org.junit.Assert.*;

import fm.liveswitch.DataBuffer;
import org.junit.Test;

public class Vp8PayloadDescriptorTest {
    private static DataBuffer bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return DataBuffer.wrapBytes(b);
    }

    @Test
    public void writesEveryOptionalFieldInRfc7741Layout() {
        // X S PID=1 | I L T K | M + 15-bit picture id 300 | TL0PICIDX 5 | TID 2, Y, KEYIDX 7 | payload
        Vp8PayloadDescriptor descriptor = new Vp8PayloadDescriptor(bytes(0xAA, 0xBB), true, false, 1, 300, 5, 2, true, 7);
        assertArrayEquals(bytes(0x91, 0xF0, 0x81, 0x2C, 0x05, 0xA7, 0xAA, 0xBB).toArray(), descriptor.getBuffer().toArray());
    }

    @Test
    public void parsesEveryOptionalField() {
        Vp8PayloadDescriptor descriptor = Vp8PayloadDescriptor.parse(bytes(0x91, 0xF0, 0x81, 0x2C, 0x05, 0xA7, 0xAA, 0xBB));
        assertTrue(descriptor.isStartOfPartition());
        assertEquals(1, descriptor.getPartitionIndex());
        assertEquals(300, descriptor.getPictureId());
        assertEquals(5, descriptor.getTl0PicIndex());        // TL0PICIDX
        assertEquals(2, descriptor.getTemporalLayerIndex()); // TID
        assertTrue(descriptor.hasLayerSync());           // Y
        assertEquals(7, descriptor.getKeyIndex());           // KEYIDX
        // The header length counts every descriptor byte before the payload, six when all the
        // extensions are present.
        assertEquals(6, descriptor.getHeaderLength());
        assertArrayEquals(new byte[] { (byte) 0xAA, (byte) 0xBB }, descriptor.getPayload().toArray());
    }

    @Test
    public void shortPictureIdTakesOneByte() {
        // Picture id 5 fits in seven bits, so the one-byte form without M is written; no TL0PICIDX
        // is written, and it parses back as -1.
        Vp8PayloadDescriptor descriptor = new Vp8PayloadDescriptor(bytes(0x01), false, true, 0, 5);
        assertArrayEquals(bytes(0xA0, 0x80, 0x05, 0x01).toArray(), descriptor.getBuffer().toArray());
        Vp8PayloadDescriptor parsed = Vp8PayloadDescriptor.parse(descriptor.getBuffer());
        assertFalse(parsed.isLongPictureId());
        assertEquals(5, parsed.getPictureId());
        assertEquals(-1, parsed.getTl0PicIndex());
    }

    @Test
    public void payloadlessOrEmptyPacketsAreRejected() {
        // Each input ends at or before the end of its descriptor, so no payload remains and parse
        // returns null rather than throwing.
        assertNull(Vp8PayloadDescriptor.parse(bytes(0x10)));
        assertNull(Vp8PayloadDescriptor.parse(bytes(0x80, 0x80, 0x05)));
        assertNull(Vp8PayloadDescriptor.parse(bytes()));
    }
}
