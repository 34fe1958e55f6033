package fm.liveswitch;

/**
 * A generic NACK entry (RFC 4585 6.2.1): 16-bit packet id, then a 16-bit bitmask of the 16
 * following lost packets.
 */
public class GenericNack {
    private DataBuffer buffer;

    public GenericNack(DataBuffer buffer) {
        this.buffer = buffer;
    }

    public DataBuffer getBuffer() {
        return buffer;
    }

    public static int getSize() {
        return 4;
    }
}
