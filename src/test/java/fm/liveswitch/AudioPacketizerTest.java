/*
 * Checks the PCMU packetizer's formats, and then round-trips a three-byte mu-law payload by
 * calling handleFrame directly on the packetizer and depacketizer, without linking them into a
 * pipe.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import fm.liveswitch.pcmu.MuLaw;
import fm.liveswitch.pcmu.PcmuDepacketizer;
import fm.liveswitch.pcmu.PcmuPacketizer;
import org.junit.Test;

public class AudioPacketizerTest {
    @Test
    public void pcmuPayloadIsPacketizedAndDepacketizedUnchanged() {
        AudioFormat format = new AudioFormat(8000, 1);
        PcmuPacketizer packetizer = new PcmuPacketizer(format);
        PcmuDepacketizer depacketizer = new PcmuDepacketizer(format);
        assertTrue(packetizer.getOutputFormat().isPacketized());
        // Payload type 0 is the static RTP type for PCMU.
        assertEquals(0, packetizer.getOutputFormat().getPayloadType());
        // 8000 samples per second at 8 bits each gives 64 kbit/s.
        assertEquals(64, packetizer.getInputFormat().getBitrate());

        DataBuffer payload = DataBuffer.wrapBytes(new byte[] { (byte) MuLaw.encode(0), (byte) MuLaw.encode(1000), (byte) MuLaw.encode(-1000) });
        MediaSample frame = new MediaSample(new AudioBuffer(payload, packetizer.getInputFormat()));
        frame.setRtpTimestamp(160);
        // handleFrame adds its output to the frame as a new buffer, which getLastBuffer then
        // reads.
        packetizer.handleFrame(frame, frame.getCurrentBuffer());
        AudioBuffer packet = frame.getLastBuffer();
        assertTrue(packet.getFormat().isPacketized());
        assertEquals(160, packet.getFirstMetadata().getTimestamp());

        MediaSample received = new MediaSample(packet);
        depacketizer.handleFrame(received, packet);
        AudioBuffer encoded = received.getLastBuffer();
        assertFalse(encoded.getFormat().isPacketized());
        assertArrayEquals(payload.toArray(), encoded.getFirstDataBuffer().toArray());
        // The tolerance of 32 allows for mu-law quantization of 1000.
        assertEquals(1000, MuLaw.decode(encoded.getFirstDataBuffer().readByte(1)), 32);
    }
}
