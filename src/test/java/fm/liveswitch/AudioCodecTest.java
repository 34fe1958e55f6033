/*
 * Tests the G.711 mu-law and A-law encoders and decoders, the L16 encoder's splitting and byte
 * order, and a full send and receive chain. Connections are wired with addInput, and output is
 * captured by a Sink that copies each buffer it receives. pcm builds 16-bit sample frames at 8 kHz
 * mono. through attaches a new sink to one pipe, pushes a single frame and returns the one buffer
 * it expects.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import fm.liveswitch.l16.L16Decoder;
import fm.liveswitch.l16.L16Encoder;
import fm.liveswitch.pcm.PcmFormat;
import fm.liveswitch.pcma.PcmaDecoder;
import fm.liveswitch.pcma.PcmaEncoder;
import fm.liveswitch.pcmu.PcmuDecoder;
import fm.liveswitch.pcmu.PcmuDepacketizer;
import fm.liveswitch.pcmu.PcmuEncoder;
import fm.liveswitch.pcmu.PcmuPacketizer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AudioCodecTest {
    /**
     * 8 kHz mono is the format every codec in these tests is built with.
     */
    static final AudioFormat FORMAT = new AudioFormat(8000, 1);

    /**
     * Does no conversion, since input and output format are the same. Its handleFrame only applies
     * the output scale, which makes it a plain head for a chain.
     */
    static class Pass extends AbstractAudioConnection {
        Pass(AudioCodec format) { super(format, format); }
        protected void handleFrame(MediaSample frame, AudioBuffer buffer) { applyOutputScale(frame); }
        protected void releaseResources() { }
        public String getLabel() { return "Pass"; }
    }

    // A wildcard output format keeps the sink taking frames; buffers are copied, as pooled ones go back after the frame.
    static class Sink extends AbstractAudioConnection {
        /**
         * Copies of every buffer handed to the sink, in the order they arrived.
         */
        List<AudioBuffer> buffers = new ArrayList<AudioBuffer>();
        Sink(AudioCodec format) { super(format, new AudioCodec(null, 0, 0)); }
        protected void handleFrame(MediaSample frame, AudioBuffer buffer) {
            DataBuffer data = DataBuffer.wrapBytes(buffer.getFirstDataBuffer().toArray());
            // Keeps the source buffer's byte order, so that reads on the copy give the same
            // values.
            data.setBigEndian(buffer.getFirstDataBuffer().isBigEndian());
            // Only the first metadata entry is kept, or null when the buffer has none.
            buffers.add(new MediaBuffer(data, buffer.getFormat(), buffer.getMetadata() == null ? null : buffer.getMetadata()[0]));
        }
        protected void releaseResources() { }
        public String getLabel() { return "Sink"; }
    }

    /**
     * Sample i goes at byte offset 2i, so pcm(0, 1000) gives a 4-byte buffer.
     */
    static MediaSample pcm(int... samples) {
        DataBuffer data = DataBuffer.allocate(samples.length * 2);
        for (int i = 0; i < samples.length; i++) {
            data.write16(samples[i], i * 2);
        }
        return new MediaSample(0, new AudioBuffer(data, new PcmFormat(FORMAT)));
    }

    /**
     * Adds a new sink on each call, so calling this twice with one pipe leaves two sinks attached.
     * The asserts require that the push is accepted and yields exactly one output buffer.
     */
    static AudioBuffer through(AbstractAudioConnection pipe, MediaSample frame) {
        Sink sink = new Sink(pipe.getOutputFormat());
        pipe.addInput(sink);
        assertTrue(pipe.pushFrame(frame));
        assertEquals(1, sink.buffers.size());
        return sink.buffers.get(0);
    }

    @Test
    public void g711EncodersAndDecodersCompandPcmFrames() {
        // The expected bytes are the mu-law codes for 0, 32767, -32768 and 1000, and the A-law
        // codes for the first three.
        AudioBuffer mu = through(new PcmuEncoder(FORMAT), pcm(0, 32767, -32768, 1000));
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0x80, 0x00, (byte) 0xCE }, mu.getFirstDataBuffer().toArray());
        AudioBuffer a = through(new PcmaEncoder(FORMAT), pcm(0, 32767, -32768));
        assertArrayEquals(new byte[] { (byte) 0xD5, (byte) 0xAA, 0x2A }, a.getFirstDataBuffer().toArray());

        AudioBuffer muPcm = through(new PcmuDecoder(FORMAT), new MediaSample(0, mu));
        // Four one-byte mu-law codes decode to four 16-bit samples, which is 8 bytes.
        assertEquals(8, muPcm.getFirstDataBuffer().getLength());
        // 32767 comes back as 32124, the largest magnitude mu-law can represent, so the round trip
        // is lossy at the extremes.
        assertEquals(32124, muPcm.getFirstDataBuffer().readShort(2));
        // The cast takes the 16 bits as signed, so the check holds whether or not readShort
        // sign-extends.
        assertEquals(-32124, (short) muPcm.getFirstDataBuffer().readShort(4));
        AudioBuffer aPcm = through(new PcmaDecoder(FORMAT), new MediaSample(0, a));
        // A-law zero decodes to 8, the midpoint of its smallest step, not to 0.
        assertEquals(8, aPcm.getFirstDataBuffer().readShort(0));
    }

    @Test
    public void l16EncoderSplitsPcmIntoPiecesInTheSettingsByteOrder() {
        // The same checks run once for each byte order.
        for (boolean bigEndian : new boolean[] { true, false }) {
            L16Encoder encoder = new L16Encoder(FORMAT);
            // The order is set before the sink is built from this format, so the sink is created
            // with the same format.
            encoder.getOutputFormat().setBigEndian(bigEndian);
            Sink sink = new Sink(encoder.getOutputFormat());
            encoder.addInput(sink);
            DataBuffer data = DataBuffer.allocate(2400);
            // 2400 / 4 = 600 bytes per piece, so offset 1200 is the first sample of the third
            // piece.
            data.write16(0x1234, 1200);
            encoder.pushFrame(new MediaSample(0, new AudioBuffer(data, encoder.getInputFormat())));
            // 2400 bytes halve to two pieces of 1200, then to four of 600.
            assertEquals(4, sink.buffers.size());
            DataBuffer third = sink.buffers.get(2).getFirstDataBuffer();
            assertEquals(600, third.getLength());
            assertEquals(bigEndian, third.isBigEndian());
            // allocate writes high byte first, as CoreBinaryTest shows for 0xBEEF. The bytes 0x12
            // 0x34 are not swapped, so a little-endian piece reads them back as 0x3412.
            assertEquals(bigEndian ? 0x1234 : 0x3412, third.readShort(0));
            // 0x1234 goes in high byte first through a big-endian piece, low byte first through a little-endian one, as in a buffer allocated so.
            byte[] written = bigEndian ? new byte[] { 0x12, 0x34 } : new byte[] { 0x34, 0x12 };
            third.write16(0x1234, 2);
            assertArrayEquals(written, third.slice(2, 2).toArray());
            // A fresh buffer with the same order serves as the reference for how write16 should
            // lay out the bytes.
            DataBuffer plain = DataBuffer.allocateWith(2, bigEndian);
            plain.write16(0x1234, 0);
            assertArrayEquals(written, plain.toArray());

            L16Decoder decoder = new L16Decoder(FORMAT);
            decoder.getOutputFormat().setBigEndian(bigEndian);
            // A decoder set to the same order reads the sample exactly as the piece does.
            AudioBuffer decoded = through(decoder, new MediaSample(0, new AudioBuffer(third, decoder.getInputFormat())));
            assertEquals(bigEndian ? 0x1234 : 0x3412, decoded.getFirstDataBuffer().readShort(0));
        }
    }

    @Test
    public void audioChainPassesFramesFromSourceToSink() {
        // The send side runs source, encoder, packetizer and then a network sink. The receive side
        // runs receiver, depacketizer, decoder and then the final sink.
        Pass source = new Pass(new PcmFormat(FORMAT));
        PcmuEncoder encoder = new PcmuEncoder(FORMAT);
        PcmuPacketizer packetizer = new PcmuPacketizer(FORMAT);
        Sink network = new Sink(packetizer.getOutputFormat());
        source.addInput(encoder);
        encoder.addInput(packetizer);
        packetizer.addInput(network);

        // The receiver takes the packetizer's packetized format, so it accepts the buffers
        // captured on the network side.
        Pass receiver = new Pass(packetizer.getOutputFormat());
        PcmuDepacketizer depacketizer = new PcmuDepacketizer(FORMAT);
        PcmuDecoder decoder = new PcmuDecoder(FORMAT);
        Sink sink = new Sink(decoder.getOutputFormat());
        receiver.addInput(depacketizer);
        depacketizer.addInput(decoder);
        decoder.addInput(sink);

        for (int i = 0; i < 2; i++) {
            MediaSample frame = pcm(0, 1000, -1000);
            // 160 ticks per frame is 20 ms at 8000 Hz, that is 160 / 8000 = 0.02 s.
            frame.setRtpTimestamp(160 * i);
            assertTrue(source.pushFrame(frame));
            AudioBuffer packet = network.buffers.get(i);
            // The frame's RTP timestamp has to reach the packet's metadata.
            assertEquals(160 * i, packet.getFirstMetadata().getTimestamp());
            assertTrue(receiver.pushFrame(new MediaSample(0, packet)));
        }
        assertEquals(2, sink.buffers.size());
        DataBuffer out = sink.buffers.get(1).getFirstDataBuffer();
        assertEquals(0, out.readShort(0));
        // A tolerance of 32 absorbs the mu-law quantization step near 1000.
        assertEquals(1000, out.readShort(2), 32);
        assertEquals(-1000, (short) out.readShort(4), 32);
    }
}
