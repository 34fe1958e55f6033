package fm.liveswitch;

/**
 * A full intra request entry (RFC 5104 4.3.1.1): SSRC, 8-bit command sequence number, 24 reserved bits.
 */
public class FirEntry {
    private DataBuffer buffer;

    public FirEntry(long ssrc) {
        buffer = DataBuffer.allocate(getSize());
        buffer.write32(ssrc, 0);
    }

    public DataBuffer getBuffer() {
        return buffer;
    }

    public static int getSize() {
        return 8;
    }
}
