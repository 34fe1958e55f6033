/*
 * Encodes an RTCP SDES item as a type byte, a length byte, then the text bytes, or wraps a buffer
 * that is already encoded.
 */
package fm.liveswitch;

public class SdesItem {

    private DataBuffer buffer;

    public SdesItem(DataBuffer buffer) {
        // Initialize the object.
        setBuffer(buffer);
    }

    /**
     * The length field is a single byte, so more than 255 encoded text bytes is rejected. For
     * example, 10 text bytes give a 12-byte buffer: the type, 10, then the text.
     */
    public SdesItem(int type, String stringData) {
        // Text is required.
        if (stringData == null) {
            throw new RuntimeException(new Exception("SDES item text cannot be null."));
        }

        // Get the text length in bytes.
        byte[] bytes = TextUtil.getBytes(stringData);
        int length = ArrayLengths.byteLength(bytes);
        if (length > 255) {
            throw new RuntimeException(new Exception("Cannot serialize an RTCP SDES chunk item with more than 255 bytes of text. Text string too long."));
        } 

        // Allocate the buffer: type, length, then text.
        setBuffer(DataBuffer.allocate(length + 2));
        getBuffer().writeByte(type, 0);
        getBuffer().writeByte(length, 1);
        getBuffer().writeAll(bytes, 2);
    }

    private void setBuffer(DataBuffer value) {
        buffer = value;
    }

    public DataBuffer getBuffer() {
        return buffer;
    }
}
