/*
 * Pairs a frame header with an optional data packet and a flag byte. The first constructor sets
 * both through their setters. The second passes a null packet, which setPacket can fill in later.
 * Flags stay 0 until setFlags runs.
 */
package fm.liveswitch;

class MessageHolder {

    private DataBuffer packet;

    public DataBuffer getPacket() {
        return packet;
    }

    private FrameHeader header;

    public FrameHeader getHeader() {
        return header;
    }

    private byte flags;

    public byte getFlags() {
        return flags;
    }

    public MessageHolder(DataBuffer packet, FrameHeader header) {
        this.setPacket(packet);
        this.setHeader(header);
    }

    public MessageHolder(FrameHeader header) {
        this(null, header);
    }

    public void setPacket(DataBuffer value) {
        packet = value;
    }

    /**
     * Protected, so after construction only this package or subclasses can replace the header.
     */
    protected void setHeader(FrameHeader value) {
        header = value;
    }

    public void setFlags(byte value) {
        flags = value;
    }
}
