package fm.liveswitch;

/**
 * Another name for the ByteReader helpers.
 */
public class Binary extends ByteReader {
    public static int fromBytes16(byte[] bytes, int offset, boolean littleEndian) {
        return readUInt16(bytes, offset, littleEndian);
    }
}
