package fm.liveswitch;

/**
 * The 4-byte RTCP common header (RFC 3550 6.4) at the front of a buffer: version, padding and
 * 5-bit count/format in byte 0, packet type in byte 1, length in 32-bit words minus one in bytes 2-3.
 */
class BufferWrapper {
    private DataBuffer buffer;

    public BufferWrapper(DataBuffer buffer) {
        this.buffer = buffer;
    }

    public DataBuffer getBuffer() {
        return buffer;
    }

    /**
     * The packet type.
     */
    public int getPacketType() {
        return buffer.readByte(1);
    }

    public void setPacketType(int packetType) {
        buffer.writeByte(packetType, 1);
    }

    /**
     * The count or feedback message type.
     */
    public int getCountOrFormat() {
        return buffer.read5Bits(0, 3);
    }

    public void setCountOrFormat(int count) {
        buffer.write5Bits(count, 0, 3);
    }

    /**
     * Size is the byte count after the common header, so size / 4 is the length field (packet
     * words minus one); it also sets version 2.
     */
    public void setLength(int size) {
        buffer.write2Bits(2, 0, 0);
        buffer.write16(size / 4, 2);
    }

    public DataBuffer getWrappedBuffer() {
        return buffer.slice(ControlFrame.getMinLength(), buffer.getLength() - ControlFrame.getMinLength());
    }
}
