/*
 * Round-trips a VP8 frame through the packetizer and depacketizer, and checks that a frame with a
 * sequence gap is not reassembled. The packetizer replaces the frame's last buffer with a
 * packetized buffer of payloads and per-packet metadata. The helper then sets timestamps and
 * sequence numbers as a receiver would see them, and the depacketizer is pushed that frame.
 */
package fm.liveswitch.vp8;

import static org.junit.Assert.*;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.RtpHeader;
import fm.liveswitch.VideoBuffer;
import fm.liveswitch.VideoFrame;
import org.junit.Test;

public class Vp8PacketizerTest {
    /**
     * Every packet gets the same timestamp and consecutive sequence numbers from the given start,
     * so the depacketizer treats them as one frame.
     */
    static VideoFrame packets(VideoBuffer packetized, int firstSequenceNumber) {
        for (int i = 0; i < packetized.getMetadata().length; i++) {
            packetized.getMetadata()[i].setTimestamp(9000);
            packetized.getMetadata()[i].setSequenceNumber(firstSequenceNumber + i);
        }
        return new VideoFrame(packetized);
    }

    @Test
    public void keyFrameIsSplitIntoPayloadsAndReassembled() {
        // A counting pattern makes any lost, doubled or reordered chunk show in the final array
        // comparison.
        byte[] bytes = new byte[2500];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        bytes[0] = 0x10;
        bytes[3] = (byte) 0x9D;
        bytes[4] = 0x01;
        bytes[5] = 0x2A;
        Vp8Packetizer packetizer = new Vp8Packetizer();
        VideoFrame frame = new VideoFrame(new VideoBuffer(-1, -1, DataBuffer.wrapBytes(bytes), new Vp8Config()));
        packetizer.pushFrame(frame);
        VideoBuffer packetized = frame.getLastBuffer();
        assertTrue(packetized.getFormat().isPacketized());
        DataBuffer[] payloads = packetized.getDataBuffers();
        // 2500 bytes over 1049-byte chunks: 834, 833 and 833, each after a one-byte descriptor.
        assertEquals(3, payloads.length);
        assertEquals(835, payloads[0].getLength());
        assertEquals(0x10, payloads[0].readByte(0)); // S
        assertEquals(0x00, payloads[1].readByte(0));
        // Only the last packet carries the marker.
        assertFalse(packetized.getMetadata()[1].isMarker());
        assertTrue(packetized.getMetadata()[2].isMarker());

        Vp8Depacketizer depacketizer = new Vp8Depacketizer();
        // Starting at 65535 makes the sequence numbers wrap to 0 and 1, so reassembly must count
        // the wrap as consecutive.
        VideoFrame received = packets(packetized, 65535);
        depacketizer.pushFrame(received);
        VideoBuffer encoded = received.getLastBuffer();
        assertFalse(encoded.getFormat().isPacketized());
        assertArrayEquals(bytes, encoded.getFirstDataBuffer().toArray());
        assertTrue(received.isKeyFrame());
    }

    @Test
    public void frameWithLostPacketIsDropped() {
        Vp8Packetizer packetizer = new Vp8Packetizer();
        // A zero-filled 3000-byte frame yields at least three packets, so index 2 below exists.
        VideoFrame frame = new VideoFrame(new VideoBuffer(-1, -1, DataBuffer.allocate(3000), new Vp8Config()));
        packetizer.pushFrame(frame);
        VideoBuffer packetized = frame.getLastBuffer();
        // Moving the third packet from 12 to 13 leaves a gap after 11.
        VideoFrame received = packets(packetized, 10);
        packetized.getMetadata()[2].setSequenceNumber(13);
        new Vp8Depacketizer().pushFrame(received);
        // On a gap the frame is left as it was, so its last buffer is still the packetized one.
        assertSame(packetized, received.getLastBuffer());
    }
}
