package fm.liveswitch;

/**
 * An RTCP sender report (RFC 3550 6.4.1): the sender SSRC, the sender info and its report blocks.
 */
public class SenderReportControlFrame extends ReportControlFrame {
    /**
     * Creates a new object with default settings.
     * 
     */
    public SenderReportControlFrame(){
        // The buffer is allocated at exactly getTotalSize() bytes, so every sender info field the
        // setters write lies inside it.
        super(getTypeId(), getTotalSize(), DataBuffer.allocate(getTotalSize()));
    }

    /**
     * Creates a new object with the specified buffer.
     * @param mainBuffer The main data buffer for this object.
     */
    public SenderReportControlFrame(DataBuffer mainBuffer){
        super(getTypeId(), getTotalSize(), mainBuffer);
    }

    /**
     * Creates a new object with the specified report blocks.
     * @param reportBlocks An array of initial report blocks for this object.
     */
    public SenderReportControlFrame(ReportBlock[] reportBlocks){
        super(getTypeId(), reportBlocks, getTotalSize());
    }

    /**
     * Creates a new object with the specified sender SSRC, NTP timestamp, RTP timestamp,
     * sender's packet count and sender's octet count.
     * @param ssrc The SSRC of the sender.
     * @param ntpTimestamp The NTP timestamp at sending.
     * @param rtpTimestamp The RTP timestamp at sending.
     * @param packetCount The sender's packet count.
     * @param octetCount The sender's octet count.
     */
    public SenderReportControlFrame(long ssrc, long ntpTimestamp, long rtpTimestamp, long packetCount, long octetCount){
        // Create SenderReportControlFrame object with default settings.
        this();

        // Set fields.
        super.setSsrc(ssrc);
        // Offsets in the data buffer: NTP timestamp is 8 bytes at 8, then RTP timestamp at 16,
        // packet count at 20 and octet count at 24, each 4 bytes wide. Values wider than 32 bits
        // do not fit the three 32-bit slots.
        setNtpTimestamp(ntpTimestamp);
        setRtpTimestamp(rtpTimestamp);
        setPacketCount(packetCount);
        setOctetCount(octetCount);
    }

    /**
     * Gets the size of the sender info of this report.
     * @return The size of the sender info of this report.
     */
    public static int getSenderInfoLength(){
        // 20 bytes is one 8-byte timestamp plus three 4-byte fields: 8 + 3 * 4 = 20, covering
        // offsets 8 through 27.
        return 20;
    }

    /**
     * Gets the RTCP packet type of a sender report.
     * @return The RTCP packet type of a sender report.
     */
    public static int getTypeId(){
        return 200;
    }

    /**
     * Gets the total length of this object.
     * @return The total length of this object.
     */
    public static int getTotalSize(){
        // Header length + sender SSRC length + sender info length.
        return ControlFrame.getMinLength() + ReportControlFrame.getSsrcLength() + SenderReportControlFrame.getSenderInfoLength();
    }
    
    /**
     * Gets the NTP timestamp at sending.
     * @return The NTP timestamp at sending.
     */
    public long getNtpTimestamp(){
        // The NTP timestamp ends at offset 16, where the RTP timestamp begins, so these offsets must move
        // together if the layout changes.
        return super.getDataBuffer().readUnsignedLong(8);
    }
    
    /**
     * Gets the sender's octet count.
     * @return The sender's octet count.
     */
    public long getOctetCount() {
        // The octet count is the last field and ends at offset 28, matching the 20 bytes of
        // getSenderInfoLength() that start at 8.
        return super.getDataBuffer().read32(24);
    }

    /**
     * Gets the sender's packet count.
     * @return The sender's packet count.
     */
    public long getPacketCount() {
        return super.getDataBuffer().read32(20);
    }

    /**
     * Gets the RTP timestamp at sending.
     * @return The RTP timestamp at sending.
     */
    public long getRtpTimestamp() {
        return super.getDataBuffer().read32(16);
    }

    /**
     * Set the NTP timestamp at sending
     * @param value NTP timestamp at sending.
     */
    public void setNtpTimestamp(long value){
        super.getDataBuffer().write64(value, 8);
    }

    /**
     * Update the sender's octet count
     * @param value count of octets sent
     */
    public void setOctetCount(long value) {
        super.getDataBuffer().write32(value, 24);
    }

    /**
     * Update the sender's packet count
     * @param value Count of packets sent
     */
    public void setPacketCount(long value) {
        super.getDataBuffer().write32(value, 20);
    }

    /**
     * Update the RTP timestamp at sending
     * @param value RTP timestamp at sending.
     */
    public void setRtpTimestamp(long value) {
        super.getDataBuffer().write32(value, 16);
    }
}
