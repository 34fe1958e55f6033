/*
 * Parses a receiver report at a given offset into its reporter SSRC and report blocks, which stay
 * views into the source buffer.
 */
package fm.liveswitch;

/**
 * Type, 2-byte length counting the 3 header bytes, reporter SSRC, then 24-byte report blocks.
 */
class RtcpReceiverReport extends RtcpPacket {
    private long ssrc;
    private ReportBlock[] reportBlocks;

    public RtcpReceiverReport(long ssrc, ReportBlock[] reportBlocks) {
        super.setPacketType(PacketTypes.getTypeTwo());
        this.ssrc = ssrc;
        this.reportBlocks = reportBlocks;
    }

    public static RtcpPacket parse(DataBuffer buffer, int offset, ChunkLength chunkLength) {
        // The 16-bit length at offset + 1 counts the whole packet and is passed back through
        // chunkLength.
        chunkLength.setLength(buffer.readUShort(offset + 1));
        long ssrc = buffer.read32(offset + 3);
        // 7 is the 3 header bytes plus the 4-byte SSRC. A length of 55 gives 48 / 24 = 2 blocks,
        // and a tail shorter than 24 bytes is dropped by integer division.
        ReportBlock[] blocks = new ReportBlock[(chunkLength.getLength() - 7) / ReportBlock.getSize()];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new ReportBlock(buffer.slice(offset + 7 + i * ReportBlock.getSize(), ReportBlock.getSize()));
        }
        return new RtcpReceiverReport(ssrc, blocks);
    }
}
