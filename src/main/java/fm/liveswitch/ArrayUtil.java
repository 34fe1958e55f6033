/*
 * Static wrappers over System.arraycopy, Arrays and String; ranges are an offset plus a length,
 * and bad ranges throw from the library call.
 */
package fm.liveswitch;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte array helpers and the shifts used on unsigned values held in longs.
 */
public class ArrayUtil {
    public static void copy(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
        System.arraycopy(source, sourceOffset, target, targetOffset, length);
    }

    /**
     * The end index is offset + length; copyOfRange zero-pads when that end passes the source
     * length.
     */
    public static byte[] subArray(byte[] source, int offset, int length) {
        return Arrays.copyOfRange(source, offset, offset + length);
    }

    /**
     * Everything from the offset to the end.
     */
    public static byte[] copyFrom(byte[] source, int offset) {
        return subArray(source, offset, source.length - offset);
    }



    /**
     * Only the low 8 bits of value are stored: 0x1FF fills with 0xFF.
     */
    public static void fill(byte[] target, int offset, int length, int value) {
        Arrays.fill(target, offset, offset + length, (byte) value);
    }

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
        // Overrunning either end gives false; offsets must be non-negative.
        if (aOffset + length > a.length || bOffset + length > b.length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }


    public static boolean arraysEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static <T> int getLength(T[] array) {
        return array.length;
    }

    public static String bytesToString(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, StandardCharsets.UTF_8);
    }

    /**
     * Keeps the low 8 bits: 200 becomes -56.
     */
    public static byte toByte(int value) {
        return (byte) value;
    }


    /**
     * Reverses sign extension: a byte of -1 gives 255.
     */
    public static int toUnsigned(byte value) {
        return value & 0xFF;
    }

    /**
     * Java uses only the low 5 bits of count, so shifting by 32 returns value unchanged.
     */
    public static int shiftLeft(int value, int count) {
        return value << count;
    }

    public static long shiftLeft(long value, int count) {
        return value << count;
    }

    /**
     * Arithmetic shift: -8 >> 1 is -4, while unsignedShiftRight gives -8 >>> 60 as 15.
     */
    public static long shiftRight(long value, int count) {
        return value >> count;
    }

    public static long unsignedShiftRight(long value, int count) {
        return value >>> count;
    }

    /**
     * Two hex digits per byte, lower case.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking keeps negative bytes to two digits: -1 prints as ff.
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Reads two hex digits per byte; an odd length or a non-hex digit throws.
     */
    public static byte[] fromHexString(String value) {
        if (value.length() % 2 != 0) {
            throw new RuntimeException(new Exception("Hex string must have an even length."));
        }
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Either letter case parses; a non-hex pair throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
