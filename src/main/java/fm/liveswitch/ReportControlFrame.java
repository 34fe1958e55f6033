package fm.liveswitch;

/**
 * Sender and receiver report base: the common header, the sender SSRC, a fixed block of
 * totalSize bytes and then one report block per count.
 */
public abstract class ReportControlFrame extends ControlFrame {
    private ChunkSegment[] segments;

    public static int getHeaderLength() {
        return 4;
    }

    public ReportControlFrame(int packetType, int totalSize, DataBuffer buffer) {
        super(buffer);
        super.setRtcpPacketType(packetType);
        segments = new ChunkSegment[super.getCountOrFormat()];
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new ChunkSegment(buffer.slice(totalSize + i * ChunkSegment.getSize(), ChunkSegment.getSize()));
        }
        super.setLength(totalSize - ControlFrame.getMinLength() + segments.length * ChunkSegment.getSize());
    }

    public ReportControlFrame(int packetType, ChunkSegment[] segments, int totalSize) {
        this(packetType, totalSize, DataBuffer.allocate(totalSize + ArrayLengths.objectLength(segments) * ChunkSegment.getSize()));
        super.setCountOrFormat(ArrayLengths.objectLength(segments));
        super.setLength(totalSize - ControlFrame.getMinLength() + ArrayLengths.objectLength(segments) * ChunkSegment.getSize());
        this.segments = new ChunkSegment[ArrayLengths.objectLength(segments)];
        for (int i = 0; i < this.segments.length; i++) {
            DataBuffer segment = super.getDataBuffer().slice(totalSize + i * ChunkSegment.getSize(), ChunkSegment.getSize());
            segment.writeBufferAt(segments[i].getBuffer(), 0);
            this.segments[i] = new ChunkSegment(segment);
        }
    }

    public ChunkSegment[] getSegments() {
        return segments;
    }

    public long getSsrc() {
        return super.getDataBuffer().read32(ControlFrame.getMinLength());
    }

    public void setSsrc(long value) {
        super.getDataBuffer().write32(value, ControlFrame.getMinLength());
    }
}
