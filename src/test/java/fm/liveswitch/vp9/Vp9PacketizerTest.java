/*
 * Round-trips a VP9 frame through the packetizer and depacketizer, and checks that a lone packet
 * without the beginning flag is not reassembled. The packetizer splits the frame into payloads,
 * each led by a one-byte descriptor, and marks the last packet. Once sequence numbers are set, the
 * depacketizer rebuilds the original bytes.
 */
package fm.liveswitch.vp9;

import static org.junit.Assert.*;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.VideoBuffer;
import fm.liveswitch.VideoFrame;
import org.junit.Test;

public class Vp9PacketizerTest {
    @Test
    public void frameIsSplitIntoPayloadsAndReassembled() {
        byte[] bytes = new byte[1500];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        bytes[0] = (byte) 0x82; // frame marker 2, profile 0, show_existing_frame 0, key frame, show_frame
        Vp9Packetizer packetizer = new Vp9Packetizer();
        VideoFrame frame = new VideoFrame(new VideoBuffer(-1, -1, DataBuffer.wrapBytes(bytes), new Vp9Config()));
        packetizer.pushFrame(frame);
        VideoBuffer packetized = frame.getLastBuffer();
        DataBuffer[] payloads = packetized.getDataBuffers();
        // 1500 frame bytes take two packets, and the first holds 750 of them after its one-byte
        // descriptor.
        assertEquals(2, payloads.length);
        assertEquals(751, payloads[0].getLength());
        assertEquals(0x08, payloads[0].readByte(0)); // B: the frame starts here
        assertEquals(0x00, payloads[1].readByte(0));
        assertTrue(packetized.getMetadata()[1].isMarker());

        // Consecutive sequence numbers let the depacketizer accept the pair as one frame.
        packetized.getMetadata()[0].setSequenceNumber(1);
        packetized.getMetadata()[1].setSequenceNumber(2);
        VideoFrame received = new VideoFrame(packetized);
        new Vp9Depacketizer().pushFrame(received);
        assertArrayEquals(bytes, received.getLastBuffer().getFirstDataBuffer().toArray());
        assertTrue(received.isKeyFrame());
    }

    @Test
    public void frameNotStartingWithBeginningPacketIsDropped() {
        VideoFrame frame = new VideoFrame(new VideoBuffer(-1, -1, DataBuffer.allocate(3000), new Vp9Config()));
        new Vp9Packetizer().pushFrame(frame);
        VideoBuffer packetized = frame.getLastBuffer();
        // Only the third payload, with its own metadata, goes into a new frame, so the
        // depacketizer sees a packet without the beginning flag.
        VideoFrame tail = new VideoFrame(new fm.liveswitch.EncodedVideoChannel(-1, -1, packetized.getDataBuffers()[2], packetized.getFormat(), packetized.getMetadata()[2]));
        new Vp9Depacketizer().pushFrame(tail);
        // One buffer means nothing was appended: the packet was dropped instead of a reassembled
        // buffer being added.
        assertEquals(1, tail.getBuffers().length);
    }
}
