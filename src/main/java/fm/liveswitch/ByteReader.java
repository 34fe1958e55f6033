/*
 * Every fixed-width integer method funnels into readSized or writeSized, which take a byte count
 * and a byte order. Every bit-field method funnels into readBits or writeBits, which take a bit
 * offset and a width. The bit-string helpers turn bytes into '0'/'1' text and back, and encodeBits
 * reports through its holder how many zero bits it padded. No read checks bounds except
 * readUInt32Into, so a short array throws ArrayIndexOutOfBoundsException.
 */
package fm.liveswitch;

/**
 * Reads and writes integers in byte arrays. The boolean parameter is littleEndian: false means
 * network order (most significant byte first). Bit fields count bit offsets from the most
 * significant bit of the byte at the given offset and may run into the following bytes. The
 * write methods return the array written to.
 */
public class ByteReader {

    // ---- the bodies ----

    /**
     * Reads an unsigned integer of count bytes.
     */
    public static long readSized(byte[] bytes, int offset, int count, boolean littleEndian) {
        // Builds the value a byte at a time, shifting earlier bytes up by 8 bits. Big-endian walks
        // the bytes forward and little-endian walks them backward, so {0x01, 0x02} reads as 258
        // big-endian and 513 little-endian. A count above 8 shifts the first bytes out of the
        // long.
        long value = 0;
        for (int i = 0; i < count; i++) {
            // Masking with 0xFF stops a byte such as 0xFF from widening to -1, which would OR ones
            // into every higher bit.
            int b = bytes[offset + (littleEndian ? count - 1 - i : i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /**
     * Writes the low count bytes of the value.
     */
    public static byte[] writeSized(long value, int count, boolean littleEndian, byte[] bytes, int offset) {
        for (int i = 0; i < count; i++) {
            // The shift chooses which byte of the value goes to position i, so 0x0102 in 2
            // big-endian bytes writes 0x01 then 0x02. Bits above count * 8 are dropped.
            int shift = 8 * (littleEndian ? i : count - 1 - i);
            bytes[offset + i] = (byte) (value >>> shift);
        }
        return bytes;
    }

    public static byte[] toBytes(long value, int count, boolean littleEndian) {
        return writeSized(value, count, littleEndian, new byte[count], 0);
    }

    public static int readBits(byte[] bytes, int offset, int bitOffset, int width) {
        int value = 0;
        for (int i = 0; i < width; i++) {
            // The bit index counts on from the start byte's top bit, so bit offset 6 with width 4
            // takes the low two bits of byte 0 and the top two of byte 1.
            int bit = bitOffset + i;
            value = (value << 1) | ((bytes[offset + bit / 8] >> (7 - bit % 8)) & 1);
        }
        return value;
    }

    public static byte[] writeBits(int value, int width, byte[] bytes, int offset, int bitOffset) {
        for (int i = 0; i < width; i++) {
            int bit = bitOffset + i;
            int mask = 1 << (7 - bit % 8);
            // Only the low width bits of the value are used, MSB first; each target bit is set or
            // cleared and the rest of each byte stays as it was.
            if (((value >> (width - 1 - i)) & 1) != 0) {
                bytes[offset + bit / 8] |= mask;
            } else {
                bytes[offset + bit / 8] &= ~mask;
            }
        }
        return bytes;
    }

    // ---- whole-byte reads ----

    public static int readByte(byte[] bytes, int offset) {
        // Gives 0 to 255, not a signed byte.
        return bytes[offset] & 0xFF;
    }

    public static int readUInt16(byte[] bytes, int offset, boolean littleEndian) {
        return (int) readSized(bytes, offset, 2, littleEndian);
    }






    public static int readUInt24(byte[] bytes, int offset, boolean littleEndian) {
        return (int) readSized(bytes, offset, 3, littleEndian);
    }

    public static long readUInt32(byte[] bytes, int offset, boolean littleEndian) {
        return readSized(bytes, offset, 4, littleEndian);
    }



    /**
     * Signed 32-bit.
     */
    public static int readInt(byte[] bytes, int offset, boolean littleEndian) {
        // Keeps the low 32 bits of the unsigned read, so bytes FF FF FF FF give -1.
        return (int) readUInt32(bytes, offset, littleEndian);
    }

    public static int readInt(byte[] bytes, int offset) {
        return readInt(bytes, offset, false);
    }

    /**
     * False, leaving the holder alone, when fewer than 4 bytes remain.
     */
    public static boolean readUInt32Into(byte[] bytes, int offset, boolean littleEndian, LongHolder value) {
        // A negative offset also gives false.
        if (offset < 0 || offset + 4 > bytes.length) {
            return false;
        }
        value.setValue(readUInt32(bytes, offset, littleEndian));
        return true;
    }

    public static long readLong48(byte[] bytes, int offset, boolean littleEndian) {
        return readSized(bytes, offset, 6, littleEndian);
    }

    /**
     * 64 bits; values above Long.MAX_VALUE come back negative.
     */
    public static long readUInt64(byte[] bytes, int offset, boolean littleEndian) {
        return readSized(bytes, offset, 8, littleEndian);
    }



    /**
     * An unsigned network-order integer of width bytes.
     */
    public static int readSizedInt(byte[] bytes, int offset, int width) {
        // Widths up to 4 fit; at width 4, values above 0x7FFFFFFF come back negative.
        return (int) readSized(bytes, offset, width, false);
    }


    // ---- bit-field reads (the int parameter is the bit offset) ----

    public static boolean readBit(byte[] bytes, int offset, int bitOffset) {
        return readBits(bytes, offset, bitOffset, 1) == 1;
    }

    public static int read2Bits(byte[] bytes, int offset, int bitOffset) {
        return readBits(bytes, offset, bitOffset, 2);
    }

    public static int read3Bits(byte[] bytes, int offset, int bitOffset) {
        return readBits(bytes, offset, bitOffset, 3);
    }

    public static int read4Bits(byte[] bytes, int offset, int bitOffset) {
        return readBits(bytes, offset, bitOffset, 4);
    }

    public static int read5Bits(byte[] bytes, int offset, int bitOffset) {
        return readBits(bytes, offset, bitOffset, 5);
    }

    public static int read6Bits(byte[] bytes, int offset, int bitOffset) {
        return readBits(bytes, offset, bitOffset, 6);
    }

    public static int read7Bits(byte[] bytes, int offset, int bitOffset) {
        return readBits(bytes, offset, bitOffset, 7);
    }

    public static int read13Bits(byte[] bytes, int offset, int bitOffset) {
        return readBits(bytes, offset, bitOffset, 13);
    }

    public static int read15Bits(byte[] bytes, int offset, int bitOffset) {
        return readBits(bytes, offset, bitOffset, 15);
    }

    // ---- bit-field writes ----

    public static byte[] writeBit(boolean value, int bitOffset, byte[] bytes, int offset) {
        return writeBits(value ? 1 : 0, 1, bytes, offset, bitOffset);
    }

    public static byte[] write2Bits(int value, int bitOffset, byte[] bytes, int offset) {
        return writeBits(value, 2, bytes, offset, bitOffset);
    }

    public static byte[] write3Bits(int value, int bitOffset, byte[] bytes, int offset) {
        return writeBits(value, 3, bytes, offset, bitOffset);
    }

    public static byte[] write4Bits(int value, int bitOffset, byte[] bytes, int offset) {
        return writeBits(value, 4, bytes, offset, bitOffset);
    }

    public static byte[] write6Bits(int value, int bitOffset, byte[] bytes, int offset) {
        return writeBits(value, 6, bytes, offset, bitOffset);
    }

    public static byte[] write7Bits(int value, int bitOffset, byte[] bytes, int offset) {
        return writeBits(value, 7, bytes, offset, bitOffset);
    }

    public static byte[] write15Bits(int value, int bitOffset, byte[] bytes, int offset) {
        return writeBits(value, 15, bytes, offset, bitOffset);
    }

    // ---- whole-byte writes ----

    public static byte[] writeByte(int value, byte[] bytes, int offset) {
        // Only the low 8 bits are written, so 256 writes 0.
        return writeSized(value, 1, false, bytes, offset);
    }

    public static byte[] writeUInt16(int value, boolean littleEndian, byte[] bytes, int offset) {
        return writeSized(value, 2, littleEndian, bytes, offset);
    }


    public static byte[] writeUInt32(long value, boolean littleEndian, byte[] bytes, int offset) {
        return writeSized(value, 4, littleEndian, bytes, offset);
    }

    public static byte[] writeUInt64(long value, boolean littleEndian, byte[] bytes, int offset) {
        return writeSized(value, 8, littleEndian, bytes, offset);
    }

    /**
     * Writes the value in width bytes.
     */
    public static byte[] writeSizedInt(int value, int width, boolean littleEndian, byte[] bytes, int offset) {
        return writeSized(value, width, littleEndian, bytes, offset);
    }



    // ---- encodes ----

    public static byte[] toUInt16Bytes(int value, boolean littleEndian) {
        return toBytes(value, 2, littleEndian);
    }






    public static byte[] toUInt24Bytes(int value, boolean littleEndian) {
        return toBytes(value, 3, littleEndian);
    }

    public static byte[] toUInt32Bytes(long value, boolean littleEndian) {
        return toBytes(value, 4, littleEndian);
    }






    /**
     * The 4 bytes in little-endian (machine) order.
     */
    public static byte[] encodeRawInt(int value) {
        // A negative value is sign-extended to long before its low 4 bytes are taken, so -1 gives
        // four 0xFF bytes.
        return toUInt32Bytes(value, true);
    }

    public static byte[] toUInt64Bytes(long value, boolean littleEndian) {
        return toBytes(value, 8, littleEndian);
    }


    // ---- bit strings: text of '0' and '1', most significant bit first ----

    public static String bytesToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes 8 characters, most significant bit first; 0x05 gives "00000101"
            // and an empty array gives "".
            for (int i = 7; i >= 0; i--) {
                builder.append(((b >> i) & 1) == 1 ? '1' : '0');
            }
        }
        return builder.toString();
    }


    /**
     * The last byte is padded with zero bits; padBits receives their count.
     */
    public static byte[] encodeBits(String bits, ChunkLength padBits) {
        // The byte count rounds up, so 10 bits need 2 bytes and leave 6 pad bits. Any character
        // other than '1' counts as a zero bit, and an empty string gives no bytes and 0 pad bits.
        byte[] bytes = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                // 0x80 shifted right by i % 8 puts bit i at its place counting from the byte's top
                // bit.
                bytes[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        padBits.setValue(bytes.length * 8 - bits.length());
        return bytes;
    }

    public static byte[] stringToBytes(String bits) {
        // The pad count is computed and then not returned.
        return encodeBits(bits, new ChunkLength(0));
    }


    /**
     * The bits of length bytes from offset, less the trailing pad bits.
     */
    public static String copyBits(byte[] bytes, int offset, int length, byte padBits) {
        String bits = bytesToString(ArrayUtil.subArray(bytes, offset, length));
        // Drops the trailing pad bits, undoing encodeBits: 2 bytes with 6 pad bits give back the
        // 10 encoded bits. Math.max returns "" when padBits exceeds the bit count.
        return bits.substring(0, Math.max(0, bits.length() - padBits));
    }
}
