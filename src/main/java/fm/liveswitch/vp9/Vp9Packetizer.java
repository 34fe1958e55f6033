/*
 * Splits each encoded VP9 frame into RTP-sized packets. handleFrame passes the first data buffer
 * to packetizeFrame, which cuts it into near-equal chunks, wraps each in a payload descriptor
 * whose one-byte header is prepended by toBuffer, and pairs each with an RTP header. Buffers and
 * headers travel as parallel arrays in an EncodedVideoChannel added to the frame before it is
 * forwarded.
 */
package fm.liveswitch.vp9;

import fm.liveswitch.BaseMediaProcessor;
import fm.liveswitch.CollectionUtil;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.EncodedVideoChannel;
import fm.liveswitch.MathUtil;
import fm.liveswitch.RtpHeader;
import fm.liveswitch.VideoBuffer;
import fm.liveswitch.VideoFrame;

import java.util.ArrayList;

public class Vp9Packetizer extends BaseMediaProcessor {

    public static int getMaxPayloadLength() {
        return 1050; // bytes
    }

    public static int getDescriptorLength() {
        return 20;
    }

    private VideoBuffer packetizeFrame(DataBuffer buffer, int frameWidth, int frameHeight) {
        ArrayList<Vp9PayloadDescriptor> dataBufferArray = new ArrayList<>();
        // One byte is held back for the flag byte that toBuffer prepends (no picture id is set
        // here), so header plus data stays within 1050.
        int maxPayloadLength = getMaxPayloadLength() - 1;

        // Break the frame up into chunks according to our max payload length
        int numberOfChunks = (int)MathUtil.ceil((double) buffer.getLength() / maxPayloadLength);
        // An empty buffer gives zero chunks; raising it to one still sends a single
        // descriptor-only packet.
        if (numberOfChunks == 0) {
            numberOfChunks++;
        }

        if (numberOfChunks == 1) {
            // A frame that fits is wrapped as is, without copying into a new allocation, and is
            // marked as layer sync.
            dataBufferArray.add(new Vp9PayloadDescriptor(buffer, true));
        } else {
            // The remainder is spread one byte per leading chunk: 2099 bytes give 3 chunks,
            // chunkSize 699 and 2 large packets, so sizes 700, 700, 699.
            int chunkSize = buffer.getLength() / numberOfChunks;
            int numLargePackets = buffer.getLength() - numberOfChunks * chunkSize;
            int offset = 0;

            for (int i = 0; i < numberOfChunks; i++) {

                int size;
                if (i  < numLargePackets) {
                    size = chunkSize + 1;
                } else {
                    size = chunkSize;
                }

                // Allocate room for the descriptor ahead of the chunk data.
                DataBuffer chunk = DataBuffer.allocate(getDescriptorLength() + size);
                chunk.resize(size, getDescriptorLength());

                // Only the first packet is marked as layerSync
                chunk.writeBufferAt(buffer.slice(offset, size), 0);
                dataBufferArray.add(new Vp9PayloadDescriptor(chunk, i == 0));
                offset += size;
            }
        }

        DataBuffer [] array = new DataBuffer [CollectionUtil.count(dataBufferArray)];
        RtpHeader [] rtpHeaderArray = new RtpHeader[CollectionUtil.count(dataBufferArray)];
        for (int i = 0; i < CollectionUtil.count(dataBufferArray); i++) {

            // Get the packet to send
            Vp9PayloadDescriptor packet = (Vp9PayloadDescriptor) CollectionUtil.asList(dataBufferArray).get(i);
            array[i] = packet.toBuffer();

            // Add the appropriate RTP parameters 
            RtpHeader rtpHeader = new RtpHeader();
            // The marker goes only on the last packet; on receive Vp9Frame turns it into the
            // active state, signalling the frame's end.
            rtpHeader.setMarker(i == (CollectionUtil.count(dataBufferArray) - 1));
            rtpHeaderArray[i] = rtpHeader;
        }

        return new EncodedVideoChannel(frameWidth, frameHeight, array, super.getOutputFormat(), rtpHeaderArray);
    }

    public Vp9Packetizer() {
        super(new Vp9Config());
    }

    @Override
    protected void handleFrame(VideoFrame frame, VideoBuffer buffer) {  
        // Only the first data buffer is packetized; the frame dimensions are carried into the
        // output channel.
        VideoBuffer input = packetizeFrame(buffer.getFirstDataBuffer(), buffer.getFrameWidth(), buffer.getFrameHeight());        
        if (input != null) {

            // Add the buffer down the pipeline
            frame.addBuffer(input);
            processTrackFrame(frame);           
        }
    }

    @Override
    protected void releaseResources() { }

    @Override
    public String getLabel() {
        return "VP9 Packetizer";
    }
}
