package fm.liveswitch;

public class SdesControlFrame extends ControlFrame {
    public SdesControlFrame(DataBuffer dataBuffer) {
        super(dataBuffer);
        // The packet type is stored through setRtcpPacketType. The entry count is stored through
        // setCountOrFormat and read back through getCountOrFormat.
        super.setRtcpPacketType(getTypeId());

        int entryCount = getEntryCount();
        ListEntry[] items = new ListEntry[entryCount];

        // Entries start at byte 4. Each entry moves position forward by its own length.
        int position = 4;
        for (int i = 0; i < entryCount; i++) {
            ListEntry item = new ListEntry(dataBuffer, position);
            position = position + item.getLength();
            items[i] = item;
        }

        setItems(items);
    }

    /**
     * items must not be null, because the for-each loop below would throw. The array is kept as
     * given.
     */
    public SdesControlFrame(ListEntry[] items) {
        setItems(items);

        // Buffer size is the minimum length plus all entry bytes. For example, entries of 8 and 12
        // bytes give getMinLength() + 20, and setLength receives 20.
        int size = ControlFrame.getMinLength();
        for (ListEntry item : items) {
            size += item.getBuffer().getLength();
        }
        super.setDataBuffer(DataBuffer.allocate(size));

        setEntryCount(ArrayLengths.objectLength(items));
        super.setRtcpPacketType(getTypeId());
        super.setLength(size - ControlFrame.getMinLength());

        int position = ControlFrame.getMinLength();
        for (ListEntry item : items) {
            super.getDataBuffer().writeBufferAt(item.getBuffer(), position);
            position += item.getBuffer().getLength();
        }
    }

    public static int getTypeId() { return 202; }

    private ListEntry[] items;
    private void setItems(ListEntry[] value) {
        this.items = value;
    }

    private void setEntryCount(int value) { super.setCountOrFormat(value); }

    public int getEntryCount() {
        return super.getCountOrFormat();
    }
}
