/*
 * Splits each encoded VP8 frame into RTP-sized packets. handleFrame passes the frame's first data
 * buffer to splitIntoPackets, which cuts it into nearly equal chunks. Each chunk gets a one-byte
 * VP8 payload descriptor in front, and only the last RTP header is marked. The resulting encoded
 * channel is added to the frame before the frame is forwarded.
 */
package fm.liveswitch.vp8;

import fm.liveswitch.BaseMediaProcessor;
import fm.liveswitch.CollectionUtil;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.EncodedVideoChannel;
import fm.liveswitch.MathUtil;
import fm.liveswitch.RtpHeader;
import fm.liveswitch.VideoBuffer;
import fm.liveswitch.VideoFrame;

import java.util.ArrayList;

public class Vp8Packetizer extends BaseMediaProcessor {

    // Max Vp8 Payload Descriptor length: 6.
    private VideoBuffer splitIntoPackets(DataBuffer buffer, int frameWidth, int frameHeight) {

        ArrayList<Vp8PayloadDescriptor> packets = new ArrayList<Vp8PayloadDescriptor>();

        // A descriptor with only the start flag and partition index has no extension byte, so it
        // is one byte long.
        int initialHeaderLength = 1;

        // Subtracting the descriptor byte keeps every packet, descriptor included, within
        // getMaxPayloadSize. With 1050 each chunk holds at most 1049 bytes.
        int maxPayloadLength = getMaxPayloadSize() - initialHeaderLength;

        int chunkCount = (int) MathUtil.ceil((double) buffer.getLength() / maxPayloadLength);
        // An empty buffer gives zero chunks. Forcing one still sends a single packet that holds
        // only the descriptor.
        if (chunkCount == 0) {
            chunkCount = 1;
        }

        if (chunkCount == 1) {
            // Creates a 1 byte requiredHeader by default.
            Vp8PayloadDescriptor packetHeader = new Vp8PayloadDescriptor(buffer, true);
            packets.add(packetHeader);
        } else {

            // Spreads the remainder over the first chunks. For example, 2500 bytes give 3 chunks
            // with a base length of 833 and a remainder of 1, so the chunks are 834, 833 and 833
            // bytes, all under the 1049 limit.
            int baseChunkLength = buffer.getLength() / chunkCount;
            int expansionPacketCount = buffer.getLength() - baseChunkLength * chunkCount;
            int leftLength = 0;
            for (int i = 0; i < chunkCount; i++) {
                int chunkLength = (i < expansionPacketCount ? baseChunkLength + 1 : baseChunkLength);
                // Only the first chunk carries the start-of-partition flag, and every chunk uses
                // partition index 0.
                Vp8PayloadDescriptor packetHeader = new Vp8PayloadDescriptor(buffer.slice(leftLength, chunkLength), i == 0);
                leftLength += chunkLength;
                packets.add(packetHeader);
            }
        }

        DataBuffer[] dataBuffers = new DataBuffer[CollectionUtil.count(packets)];
        RtpHeader[] rtpHeaders = new RtpHeader[CollectionUtil.count(packets)];

        for (int i = 0; i < CollectionUtil.count(packets); i++) {
            dataBuffers[i] = ((Vp8PayloadDescriptor) CollectionUtil.asList(packets).get(i)).getBuffer();

            RtpHeader rtpHeader = new RtpHeader();
            // Only the last packet gets the marker bit, which Vp8PacketInfo records as its active
            // flag.
            rtpHeader.setMarker((i == CollectionUtil.count(packets) - 1));
            rtpHeaders[i] = rtpHeader;
        }
        EncodedVideoChannel result = new EncodedVideoChannel(frameWidth, frameHeight, dataBuffers, super.getOutputFormat(), rtpHeaders);
        return result;
    }

    @Override
    protected void handleFrame(VideoFrame frame, VideoBuffer videoBuffer) {
        VideoBuffer result = splitIntoPackets(videoBuffer.getFirstDataBuffer(), videoBuffer.getFrameWidth(), videoBuffer.getFrameHeight());
        if (result != null) {
            frame.addBuffer(result);
            processTrackFrame(frame);
        }
    }

    @Override
    protected void releaseResources() {

    }

    public static int getMaxPayloadSize() {
        return 1050;
    }

    public Vp8Packetizer() {
        super(new Vp8Config());
    }

    @Override
    public String getLabel() {
        return "VP8 Packetizer";
    }
}
