package fm.liveswitch;

/**
 * An RTCP receiver report (RFC 3550 6.4.2): the reporter SSRC and its report blocks.
 */
public class MarkerFrame extends BaseChunk {
    public static int getTypeId() {
        return 201;
    }

    public MarkerFrame(DataBuffer buffer) {
        super(getTypeId(), ControlFrame.getMinLength() + BaseChunk.getHeaderLength(), buffer);
    }

    public MarkerFrame(ChunkSegment[] segments) {
        super(getTypeId(), segments, ControlFrame.getMinLength() + BaseChunk.getHeaderLength());
    }
}
