/*
 * Converts between strings and UTF-8 bytes; getByteCount encodes the whole string to count its
 * bytes.
 */
package fm.liveswitch;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 text encoding.
 */
public class TextUtil {
    public static byte[] getBytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }


    public static int getByteCount(String value) {
        return getBytes(value).length;
    }

    /**
     * Malformed UTF-8 is replaced with U+FFFD rather than throwing.
     */
    public static String decode(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, StandardCharsets.UTF_8);
    }

    public static String getString(byte[] bytes) {
        return decode(bytes, 0, bytes.length);
    }
}
