package fm.liveswitch;

import java.util.ArrayList;

/**
 * Gathers the RTP payloads of a video frame, up to the packet carrying the marker bit, and passes
 * the frame on as one encoded buffer. A frame is passed on only when its first packet starts a
 * frame and its packets run in sequence, or a gap is one the codec can bridge.
 */
public abstract class VideoDepacketizerBase<TPacket extends PipeController> extends VideoPipe {
    private ArrayList<TPacket> packets = new ArrayList<TPacket>();
    private ArrayList<RtpHeader> headers = new ArrayList<RtpHeader>();

    public VideoDepacketizerBase(VideoFormat format) {
        super(packetized(format, true), packetized(format, false));
    }

    private static VideoFormat packetized(VideoFormat format, boolean value) {
        VideoFormat f = format.clone();
        f.setIsPacketized(value);
        return f;
    }

    protected abstract TPacket createPacket(RtpHeader header, DataBuffer buffer);

    /** Whether the codec can decode the frame across a sequence gap between the two packets. */
    protected boolean isFrameContinuation(TPacket packet1, TPacket packet2) {
        return false;
    }

    /** Whether the assembled frame is a key frame. */
    protected abstract boolean isKeyFrame(DataBuffer buffer);

    @Override
    protected void handleFrame(VideoFrame frame, VideoBuffer buffer) {
        DataBuffer[] payloads = buffer.getDataBuffers();
        RtpHeader[] rtpHeaders = buffer.getMetadata();
        for (int i = 0; i < payloads.length; i++) {
            RtpHeader header = rtpHeaders[i];
            // A packet of a newer frame drops what is left of an unfinished one.
            if (headers.size() > 0 && headers.get(0).getTimestamp() != header.getTimestamp()) {
                clear();
            }
            TPacket packet = createPacket(header, payloads[i]);
            packets.add(packet);
            headers.add(header);
            if (packet.isActive()) {
                DataBuffer data = assemble();
                clear();
                if (data != null) {
                    frame.addBuffer(new VideoBuffer(buffer.getFrameWidth(), buffer.getFrameHeight(), data, super.getOutputFormat()));
                    frame.setRtpTimestamp(header.getTimestamp());
                    frame.setKeyFrame(isKeyFrame(data));
                    processTrackFrame(frame);
                }
            }
        }
    }

    private DataBuffer assemble() {
        if (!packets.get(0).isEnabled()) {
            return null;
        }
        int length = 0;
        for (int i = 0; i < packets.size(); i++) {
            if (i > 0 && BufferUtil.sequenceDistance(headers.get(i - 1).getSequenceNumber(), headers.get(i).getSequenceNumber()) != 1 && !isFrameContinuation(packets.get(i - 1), packets.get(i))) {
                return null;
            }
            length += packets.get(i).getPipe().getLength();
        }
        DataBuffer data = DataBuffer.allocate(length);
        int offset = 0;
        for (TPacket packet : packets) {
            data.writeBufferAt(packet.getPipe(), offset);
            offset += packet.getPipe().getLength();
        }
        return data;
    }

    private void clear() {
        packets.clear();
        headers.clear();
    }
}
