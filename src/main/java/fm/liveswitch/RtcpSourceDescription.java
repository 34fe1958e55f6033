/*
 * Parses a source description packet at a given offset into the SDES chunks that fill its declared
 * length, and reports that length through chunkLength.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * Type, 2-byte length counting the 3 header bytes, then SDES chunks.
 */
class RtcpSourceDescription extends RtcpPacket {
    private SdesChunk[] entries;

    public RtcpSourceDescription(SdesChunk[] entries) {
        super.setPacketType(PacketTypes.getTypeThree());
        this.entries = entries;
    }

    public static RtcpPacket parse(DataBuffer buffer, int offset, ChunkLength chunkLength) {
        chunkLength.setLength(buffer.readUShort(offset + 1));
        ArrayList<SdesChunk> entries = new ArrayList<SdesChunk>();
        int position = offset + 3;
        // Chunks start at offset + 3 and each advances position by its own length. A declared
        // length of 3 yields an empty array.
        while (position < offset + chunkLength.getLength()) {
            SdesChunk entry = new SdesChunk(buffer, position);
            position += entry.getLength();
            entries.add(entry);
        }
        return new RtcpSourceDescription(entries.toArray(new SdesChunk[0]));
    }
}
