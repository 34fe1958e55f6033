/*
 * Lays RTCP sender and receiver reports over one DataBuffer. A fixed part of totalSize bytes holds
 * the common header and the SSRC at offset getMinLength. Report blocks follow as 24-byte slices of
 * the same buffer.
 */
package fm.liveswitch;

/**
 * Sender and receiver report base: the common header, the sender SSRC, a fixed block of
 * totalSize bytes and then one report block per count.
 */
public abstract class ReportControlFrame extends ControlFrame {
    private ReportBlock[] reportBlocks;

    public static int getSsrcLength() {
        return 4;
    }

    public ReportControlFrame(int packetType, int totalSize, DataBuffer buffer) {
        super(buffer);
        super.setRtcpPacketType(packetType);
        // The header's count field decides how many blocks exist. Block i is sliced at totalSize +
        // 24 * i, so two blocks occupy bytes totalSize to totalSize + 48.
        reportBlocks = new ReportBlock[super.getCountOrFormat()];
        for (int i = 0; i < reportBlocks.length; i++) {
            reportBlocks[i] = new ReportBlock(buffer.slice(totalSize + i * ReportBlock.getSize(), ReportBlock.getSize()));
        }
        // setLength gets the bytes past the minimum header: the rest of the fixed part plus 24 per
        // block.
        super.setLength(totalSize - ControlFrame.getMinLength() + reportBlocks.length * ReportBlock.getSize());
    }

    public ReportControlFrame(int packetType, ReportBlock[] reportBlocks, int totalSize) {
        // The buffer is sized for the fixed part plus every block. The delegated constructor runs
        // first on it, so the count, the length and the block array are set again below from the
        // given blocks.
        this(packetType, totalSize, DataBuffer.allocate(totalSize + ArrayLengths.objectLength(reportBlocks) * ReportBlock.getSize()));
        super.setCountOrFormat(ArrayLengths.objectLength(reportBlocks));
        super.setLength(totalSize - ControlFrame.getMinLength() + ArrayLengths.objectLength(reportBlocks) * ReportBlock.getSize());
        this.reportBlocks = new ReportBlock[ArrayLengths.objectLength(reportBlocks)];
        for (int i = 0; i < this.reportBlocks.length; i++) {
            DataBuffer block = super.getDataBuffer().slice(totalSize + i * ReportBlock.getSize(), ReportBlock.getSize());
            // Each given block's bytes are copied into the frame's own buffer, so the stored
            // ReportBlock views the frame rather than the caller's buffer.
            block.writeBufferAt(reportBlocks[i].getBuffer(), 0);
            this.reportBlocks[i] = new ReportBlock(block);
        }
    }

    public ReportBlock[] getReportBlocks() {
        return reportBlocks;
    }

    public long getSsrc() {
        return super.getDataBuffer().read32(ControlFrame.getMinLength());
    }

    public void setSsrc(long value) {
        super.getDataBuffer().write32(value, ControlFrame.getMinLength());
    }
}
