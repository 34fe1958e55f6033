package fm.liveswitch;

/**
 * An SDES chunk (RFC 3550 6.5): SSRC, items of type, length and text, a null item type, then
 * padding to the next 32-bit boundary.
 */
public class SdesChunk {
    private DataBuffer buffer;

    public SdesChunk(DataBuffer buffer, int position) {
        int length = 4;
        while (buffer.readByte(position + length) != 0) {
            length += 2 + buffer.readByte(position + length + 1);
        }
        length = (length + 4) / 4 * 4;
        this.buffer = buffer.slice(position, length);
    }

    public DataBuffer getBuffer() {
        return buffer;
    }

    public int getLength() {
        return buffer.getLength();
    }
}
