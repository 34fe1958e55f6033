package fm.liveswitch;

public class SdesControlFrame extends ControlFrame {
    public SdesControlFrame(DataBuffer dataBuffer) {
        super(dataBuffer);
        // The packet type is stored through setRtcpPacketType. The entry count is stored through
        // setCountOrFormat and read back through getCountOrFormat.
        super.setRtcpPacketType(getTypeId());

        int entryCount = getEntryCount();
        SdesChunk[] chunks = new SdesChunk[entryCount];

        // Entries start at byte 4. Each entry moves position forward by its own length.
        int position = 4;
        for (int i = 0; i < entryCount; i++) {
            SdesChunk chunk = new SdesChunk(dataBuffer, position);
            position = position + chunk.getLength();
            chunks[i] = chunk;
        }

        setChunks(chunks);
    }

    /**
     * chunks must not be null, because the for-each loop below would throw. The array is kept as
     * given.
     */
    public SdesControlFrame(SdesChunk[] chunks) {
        setChunks(chunks);

        // Buffer size is the minimum length plus all entry bytes. For example, entries of 8 and 12
        // bytes give getMinLength() + 20, and setLength receives 20.
        int size = ControlFrame.getMinLength();
        for (SdesChunk chunk : chunks) {
            size += chunk.getBuffer().getLength();
        }
        super.setDataBuffer(DataBuffer.allocate(size));

        setEntryCount(ArrayLengths.objectLength(chunks));
        super.setRtcpPacketType(getTypeId());
        super.setLength(size - ControlFrame.getMinLength());

        int position = ControlFrame.getMinLength();
        for (SdesChunk chunk : chunks) {
            super.getDataBuffer().writeBufferAt(chunk.getBuffer(), position);
            position += chunk.getBuffer().getLength();
        }
    }

    public static int getTypeId() { return 202; }

    private SdesChunk[] chunks;
    private void setChunks(SdesChunk[] value) {
        this.chunks = value;
    }

    private void setEntryCount(int value) { super.setCountOrFormat(value); }

    public int getEntryCount() {
        return super.getCountOrFormat();
    }
}
