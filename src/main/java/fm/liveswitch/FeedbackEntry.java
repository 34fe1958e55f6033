package fm.liveswitch;

/**
 * A TMMBR/TMMBN entry (RFC 5104 4.2.1.2): SSRC, then the maximum total media bit rate as a
 * 6-bit exponent and 17-bit mantissa, then a 9-bit measured overhead.
 */
public class FeedbackEntry {
    private DataBuffer buffer;

    public FeedbackEntry(DataBuffer buffer) {
        this.buffer = buffer;
    }

    public DataBuffer getBuffer() {
        return buffer;
    }

    public static int getFixedLength() {
        return 8;
    }

    /**
     * An entry for the SSRC with the bit rate (bps) as mantissa and exponent, no overhead.
     */
    public static FeedbackEntry create(int ssrc, long value) {
        FeedbackEntry entry = new FeedbackEntry(DataBuffer.allocate(getFixedLength()));
        int exp = 0;
        while (value > 0x1FFFF) {
            value >>= 1;
            exp++;
        }
        entry.getBuffer().write32(ssrc & 0xFFFFFFFFL, 0);
        entry.getBuffer().write32(((long)exp << 26) | (value << 9), 4);
        return entry;
    }

    /**
     * The SSRC.
     */
    public long getSsrc() {
        return buffer.read32(0);
    }

    /**
     * The bit rate (bps): mantissa times 2 to the exponent.
     */
    public int getBitrate() {
        long word = buffer.read32(4);
        return (int)(((word >> 9) & 0x1FFFF) << (int)(word >> 26));
    }
}
