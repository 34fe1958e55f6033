package fm.liveswitch;

public abstract class PacketHeaderBuffer extends ControlFrame {

    /**
     * The feedback message type (FMT, RFC 4585 6.1), kept in the header's count/format field.
     */
    public int getFeedbackMessageType() {
        return super.getCountOrFormat();
    }

    public static int getHeaderSize() {
        return 8;
    }

    public void setFeedbackMessageType(int value) {
        super.setCountOrFormat(value);
    }

    /**
     * The packet sender SSRC sits at getMinLength() and the media source SSRC 4 bytes later
     * (RFC 4585 6.1). The payload begins 8 bytes after getMinLength().
     */
    public long getSenderSsrc() {
        return super.getDataBuffer().read32(getMinLength());
    }

    public void setSenderSsrc(long value) {
        super.getDataBuffer().write32(value, getMinLength());
    }

    public long getMediaSourceSsrc() {
        return super.getDataBuffer().read32(getMinLength() + 4);
    }

    public void setMediaSourceSsrc(long value) {
        super.getDataBuffer().write32(value, getMinLength() + 4);
    }

    public int getPayloadOffset() {
        return getMinLength() + getHeaderSize();
    }

    public DataBuffer getPayload() {
        return super.getDataBuffer().slice(getPayloadOffset(), super.getWrappedBuffer().getLength() - getHeaderSize());
    }

    /**
     * Allocates exactly getMinLength() + 8 bytes, then sets the length to the 8-byte header.
     */
    public PacketHeaderBuffer(int payloadType, int packetType) {
        this(payloadType, packetType, DataBuffer.allocate(ControlFrame.getMinLength() + getHeaderSize()));
        super.setLength(getHeaderSize());
    }

    /**
     * A buffer shorter than getMinLength() + 8 throws before format or packet type are set.
     */
    public PacketHeaderBuffer(int payloadType, int packetType, DataBuffer buffer) {
        super(buffer);
        if (buffer.getLength() < getMinLength() + getHeaderSize()) {
            throw new RuntimeException(new Exception(Strings.concat("DataBuffer must be at least ", ValueFormatter.format(getMinLength() + getHeaderSize()), " bytes.")));
        }
        this.setFeedbackMessageType(payloadType);
        super.setRtcpPacketType(packetType);
    }
}
