/*
 * Checks VP9 payload descriptor parsing of picture id, layer indices and scalability structure,
 * the skipping of reference diffs in flexible mode, the writing of the single flag byte, and
 * failure on a scalability structure with reserved bits set. Each parse test asserts that
 * getPayload starts just after the last descriptor field, so a field skipped with the wrong length
 * shows up there.
 */
package fm.liveswitch.vp9;

import static org.junit.Assert.*;

import fm.liveswitch.DataBuffer;
import org.junit.Test;

public class Vp9PayloadDescriptorTest {
    private static DataBuffer bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return DataBuffer.wrapBytes(b);
    }

    @Test
    public void parsesPictureIdLayerIndicesAndScalabilityStructure() {
        // I L B V | M + picture id 0x1234 | TID 1, TL0PICIDX 7 | one layer, Y, G | 640x480 | one group, U, one P_DIFF | payload
        Vp9PayloadDescriptor descriptor = Vp9PayloadDescriptor.parse(bytes(0xAA, 0x92, 0x34, 0x20, 0x07, 0x18, 0x02, 0x80, 0x01, 0xE0, 0x01, 0x14, 0x01, 0xDE, 0xAD));
        assertTrue(descriptor.getHasPictureId());
        assertTrue(descriptor.getExtendedPictureId());
        assertTrue(descriptor.getHasLayerIndices());
        assertFalse(descriptor.getFlexibleMode());
        assertTrue(descriptor.getLayerSync());
        assertTrue(descriptor.getHasScalabilityStructure());
        assertArrayEquals(new byte[] { (byte) 0xDE, (byte) 0xAD }, descriptor.getPayload().toArray());
    }

    @Test
    public void flexibleModeSkipsEveryReferenceDiff() {
        // P F | two P_DIFF bytes, the first with N set | payload
        Vp9PayloadDescriptor descriptor = Vp9PayloadDescriptor.parse(bytes(0x50, 0x03, 0x04, 0x77));
        assertTrue(descriptor.getHasPendingReferences());
        assertArrayEquals(new byte[] { 0x77 }, descriptor.getPayload().toArray());
    }

    @Test
    public void writesTheFlagByteBeforeThePayload() {
        // The boolean sets the beginning flag; with it false the descriptor is a single zero byte,
        // which is written even for an empty payload.
        assertArrayEquals(new byte[] { 0x08, 0x11, 0x22 }, new Vp9PayloadDescriptor(bytes(0x11, 0x22), true).toBuffer().toArray());
        assertArrayEquals(new byte[] { 0x00 }, new Vp9PayloadDescriptor(bytes(), false).toBuffer().toArray());
    }

    @Test(expected = RuntimeException.class)
    public void scalabilityStructureWithReservedBitsFails() {
        // This input must make parse throw a RuntimeException, not return a descriptor or null.
        Vp9PayloadDescriptor.parse(bytes(0x02, 0x01, 0xDE));
    }
}
