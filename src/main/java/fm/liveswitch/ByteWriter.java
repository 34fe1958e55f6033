package fm.liveswitch;

import java.io.ByteArrayOutputStream;

/**
 * A growable byte sequence written front to back, with insertion at a position.
 */
public class ByteWriter {
    private ByteArrayOutputStream stream = new ByteArrayOutputStream();

    public void writeBytes(byte[] bytes) {
        stream.write(bytes, 0, bytes.length);
    }

    public void write(byte[] bytes) {
        writeBytes(bytes);
    }

    public void writeByte(int value) {
        stream.write(value);
    }

    /**
     * Inserts the bytes before the byte at the position; later bytes move back.
     */
    public void insertBytes(int position, byte[] bytes) {
        byte[] current = toBytes();
        stream.reset();
        stream.write(current, 0, position);
        writeBytes(bytes);
        stream.write(current, position, current.length - position);
    }

    public void insert(int position, byte[] bytes) {
        insertBytes(position, bytes);
    }

    public void writeBytesAt(int position, byte[] bytes) {
        insertBytes(position, bytes);
    }

    public int getLength() {
        return stream.size();
    }

    public byte[] toBytes() {
        return stream.toByteArray();
    }

    public byte[] toArray() {
        return toBytes();
    }

    public byte[] toByteArray() {
        return toBytes();
    }
}
