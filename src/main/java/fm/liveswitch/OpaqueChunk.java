/*
 * RTCP packet whose body is kept as an uninterpreted buffer behind a 3-byte header: a type byte
 * and a 16-bit length.
 */
package fm.liveswitch;

class OpaqueChunk extends RtcpPacket {

    private static BufferFactory logger = BufferFactories.forType(OpaqueChunk.class);


    private DataBuffer buffer;
    private int length;

    public OpaqueChunk(byte packetType, DataBuffer buffer) {
        super.setPacketType(packetType);
        this.setBuffer(buffer);
    }

    static RtcpPacket parse3(DataBuffer buffer, int offset, ChunkLength length) {

        int packetType = buffer.readByte(offset);
        // The 16-bit length counts the header, so a length of 10 gives a 7-byte body starting at
        // offset+3.
        length.setLength(buffer.readUShort(offset + 1));
        DataBuffer chunkData = buffer.slice(offset + 3, length.getLength() - 3);

        return new OpaqueChunk((byte)packetType, chunkData);
    }

    void setBuffer(DataBuffer b) {
        this.buffer = b;
        // length is rebuilt the same way, as the body length plus 3.
        this.length = b.getLength() + 3;
    }
}
