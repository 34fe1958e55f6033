package fm.liveswitch;

/**
 * This represents a connection stats framed netcode type.
 */
public class ConnectionStatsChunk extends BaseChunk {
    /**
     * Creates a new object with default settings.
     * 
     */
    public ConnectionStatsChunk(){
        // The buffer is allocated at exactly getTotalSize() bytes, so every stats field the
        // setters write lies inside it.
        super(getTypeId(), getTotalSize(), DataBuffer.allocate(getTotalSize()));
    }

    /**
     * Creates a new object with the specified buffer.
     * @param mainBuffer The main data buffer for this object.
     */
    public ConnectionStatsChunk(DataBuffer mainBuffer){
        super(getTypeId(), getTotalSize(), mainBuffer);
    }

    /**
     * Creates a new object with the specified segments.
     * @param segments An array of initial segments for this object.
     */
    public ConnectionStatsChunk(ChunkSegment[] segments){
        super(getTypeId(), segments, getTotalSize());
    }

    /**
     * Creates a new object with the specified id, timestamp, jitter, received bytes, 
     * and lost bytes.
     * @param id The Id of this object.
     * @param timestamp The timestamp at sending.
     * @param jitter The jitter count.
     * @param receivedCount The received bytes count.
     * @param lostCount The lost bytes count.
     */
    public ConnectionStatsChunk(long id, long timestamp, long jitter, long receivedCount, long lostCount){
        // Create ConnectionStatsChunk object with default settings.
        this();

        // Set fields.
        super.setId(id);
        // Offsets in the data buffer: timestamp is 8 bytes at 8, then jitter at 16, received at 20
        // and lost at 24, each 4 bytes wide. Values wider than 32 bits do not fit the three count
        // slots.
        setTimestamp(timestamp);
        setJitter(jitter);
        setReceivedCount(receivedCount);
        setLostCount(lostCount);
    }

    /**
     * Gets the size of the stats data of this chunk.
     * @return The size of the stats data of this chunk.
     */
    public static int getHeaderSize(){
        // 20 bytes is one 8-byte timestamp plus three 4-byte counts: 8 + 3 * 4 = 20, covering
        // offsets 8 through 27.
        return 20;
    }

    /**
     * Gets the maximum size of this chunk.
     * @return The maximum size of this chunk.
     */
    public static int getTypeId(){
        return 200;
    }

    /**
     * Gets the total length of this object.
     * @return The total length of this object.
     */
    public static int getTotalSize(){
        // Header length + Base-Chunk length + stats data length.
        return ControlFrame.getMinLength() + BaseChunk.getHeaderLength() + ConnectionStatsChunk.getHeaderSize();
    }
    
    /**
     * Gets the time stamp of the stats sample
     * @return The timestamp of the stats sample.
     */
    public long getTimestamp(){
        // The timestamp ends at offset 16, where jitter begins, so these offsets must move
        // together if the layout changes.
        return super.getDataBuffer().readUnsignedLong(8);
    }
    
    /**
     * Gets the lost byte count.
     * @return The lost byte count.
     */
    public long getLostCount() {
        // The lost count is the last field and ends at offset 28, matching the 20 bytes of
        // getHeaderSize() that start at 8.
        return super.getDataBuffer().read32(24);
    }

    /**
     * Gets the received byte count.
     * @return The received byte count.
     */
    public long getReceivedCount() {
        return super.getDataBuffer().read32(20);
    }

    /**
     * Gets the network jitter.
     * @return The network jitter.
     */
    public long getJitter() {
        return super.getDataBuffer().read32(16);
    }

    /**
     * Set the timestamp of the stats sample
     * @param value timestamp of the stats sample.
     */
    public void setTimestamp(long value){
        super.getDataBuffer().write64(value, 8);
    }

    /**
     * Update the lost byte count
     * @param value count of lost bytes
     */
    public void setLostCount(long value) {
        super.getDataBuffer().write32(value, 24);
    }

    /**
     * Update the received byte count
     * @param value Count of received bytes
     */
    public void setReceivedCount(long value) {
        super.getDataBuffer().write32(value, 20);
    }

    /**
     * Update the jitter count
     * @param value count of jitter.
     */
    public void setJitter(long value) {
        super.getDataBuffer().write32(value, 16);
    }
}
