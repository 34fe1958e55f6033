package fm.liveswitch;

/**
 * An RTCP report block (RFC 3550 6.4.1): 24 bytes from SSRC to delay since last SR.
 */
public class ReportBlock {
    private DataBuffer buffer;

    public ReportBlock(DataBuffer buffer) {
        this.buffer = buffer;
    }

    public DataBuffer getBuffer() {
        return buffer;
    }

    public static int getSize() {
        return 24;
    }
}
