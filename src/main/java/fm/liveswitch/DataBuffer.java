package fm.liveswitch;

/**
 * A view over a byte array: the content is bytes[offset .. offset+length). The array may be longer
 * than that. Slices share the same array, so a write through one is visible through the other.
 */
public class DataBuffer {
    /**
     * Used only by copyBuffer(true) to obtain pooled buffers.
     */
    private static BufferFactory bufferFactory = BufferFactories.forType(DataBuffer.class);

    private byte[] bytes;
    private int offset;
    private int length;
    private boolean bigEndian;
    private long tag;

    private DataBuffer() {
    }

    public static DataBuffer empty() {
        return allocateWith(0, true);
    }

    public static DataBuffer allocate(int length) {
        return allocateWith(length, true);
    }

    /**
     * Every allocate variant goes through wrapWith, so a newly allocated buffer always starts at
     * offset 0 and spans its whole array.
     */
    public static DataBuffer allocateWith(int length, boolean bigEndian) {
        return wrapWith(new byte[length], bigEndian);
    }

    /**
     * A null array or a negative offset returns null rather than throwing. A negative length means
     * "to the end of the array": a 10-byte array with offset 4 gets length 6. Callers must keep
     * offset + length within the array.
     */
    public static DataBuffer wrap(byte[] bytes, int offset, int length, boolean bigEndian) {
        if (bytes == null) {
            return null;
        }

        if (offset < 0) {
            return null;
        }

        if (length < 0) {
            length = ArrayLengths.byteLength(bytes) - offset;
        }

        return new DataBuffer(bytes, offset, length, bigEndian);
    }

    /**
     * Covers the whole array, in network order (big-endian).
     */
    public static DataBuffer wrapBytes(byte[] bytes) {
        return wrap(bytes, 0, -1, true);
    }

    public static DataBuffer wrapRange(byte[] bytes, int offset, int length) {
        return wrap(bytes, offset, length, true);
    }

    public static DataBuffer wrapWith(byte[] bytes, boolean bigEndian) {
        return wrap(bytes, 0, -1, bigEndian);
    }

    public boolean isPooled() {
        return false;
    }

    /**
     * The offset is relative to this view, and no bytes are copied. With offset 10 and length 20,
     * slice(5, 8) covers array bytes 15 to 22. Returns null if the range runs past the end or
     * length is negative.
     */
    public DataBuffer slice(int offset, int length) {
        if (offset + length > getLength() || length < 0) {
            return null;
        }

        // This branch is taken only when isPooled is overridden to return true.
        if (isPooled()) {
            return new PooledDataBufferSlice(this, getOffset() + offset, length);
        }
        else {
            return new DataBuffer(getValidBytes(), getOffset() + offset, length, isBigEndian());
        }
    }

    public DataBuffer sliceFrom(int offset) {
        // offset to the desired offset and length = total length minus offset
        return slice(offset, getLength() - offset);
    }

    public DataBuffer duplicate(boolean bigEndian) {
        // the endianness argument is not applied; returns a slice over the whole buffer
        return sliceFrom(0);
    }

    public byte[] toByteArray() {
        // actual bytes might be longer than length
        byte[] bytes = new byte[getLength()];
        // Copies only the visible range, so the result does not share storage with this buffer.
        ArrayUtil.copy(getValidBytes(), getOffset(), bytes, 0, getLength());
        return bytes;
    }

    public byte[] toBytes() {
        return toByteArray();
    }

    public DataBuffer copy() {
        return copyBuffer(false);
    }

    /**
     * The copy has the same length. The non-pooled copy gets a fresh array and keeps this buffer's
     * byte order, so later writes to either buffer do not affect the other.
     */
    public DataBuffer copyBuffer(boolean pooled) {
        DataBuffer buffer;
        if (pooled) {
            buffer = bufferFactory.createBufferOfSize(getLength());
        }
        else {
            buffer = allocateWith(getLength(), isBigEndian());
        }

        buffer.writeBuffer(this);
        return buffer;
    }

    /**
     * Grows this buffer in place and copies the given buffer's bytes after the existing content,
     * then returns this. resize may swap in a new array, so slices taken earlier may not see the
     * appended bytes.
     */
    public DataBuffer append(DataBuffer buffer) {
        // no-op
        if (buffer == null || buffer.getLength() <= 0) {
            return this;
        }

        int sum = getLength() + buffer.getLength();

        // the result is greater than the current size
        if (sum > getLength()) {
            // Captured before resize, because resize changes the length.
            int start = getLength();

            // resize to the appropriate length
            resize(sum);

            // write the extra data to the buffer
            writeBufferAt(buffer, start);
            buffer.getLength();
        }

        return this;
    }

    // only pooled buffers are limited by the size of their underlying array
    public boolean canResize(int length, int offset) {
        if (isPooled()) {
            if (length - getLength() <= 0) {
                return true;
            }

            if (offset >= getOffset()) {
                if (getOffset() + length >= ArrayLengths.byteLength(getValidBytes())) {
                    return false;
                }
            }
            else if (offset < 0) {
                if (getOffset() + length > ArrayLengths.byteLength(getValidBytes())) {
                    return false;
                }
            }
            else if (getOffset() - offset + length >= ArrayLengths.byteLength(getValidBytes())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Every read and write goes through here, so a buffer whose array was set to null fails with
     * this message instead of a NullPointerException further in.
     */
    public byte[] getValidBytes() {
        if (getBytes() != null) {
            return getBytes();
        }

        // invalidated
        throw new RuntimeException(new Exception("This data buffer has been invalidated."));
    }

    /**
     * The offset is relative to this view. Unlike writeBytes, nothing checks the write against
     * this buffer's length.
     */
    public void writeBufferAt(DataBuffer source, int offset) {
        ArrayUtil.copy(source.getValidBytes(), source.getOffset(), getValidBytes(), getOffset() + offset, source.getLength());
    }

    public void writeBuffer(DataBuffer source) {
        // write at no offset
        writeBufferAt(source, 0);
    }

    /**
     * Bounded by the view's length, not the array's length, so a write never reaches bytes past
     * the view.
     */
    public void writeBytes(byte[] source, int sourceOffset, int sourceLength, int offset) {
        if (offset + sourceLength > getLength()) {
            // write actually goes out of bounds of the data buffer, so raise an exception
            throw new RuntimeException(new Exception("Would write out of the allowed bounds for this data buffer."));
        }

        ArrayUtil.copy(source, sourceOffset, getValidBytes(), getOffset() + offset, sourceLength);
    }

    public void writeAll(byte[] source, int offset) {
        // write all of the given bytes at the position
        writeBytes(source, 0, ArrayLengths.byteLength(source), offset);
    }

    /**
     * overall.ensure is given the end position of the write before any bytes are copied.
     */
    public void writeBufferChecked(DataBuffer buffer, int offset, ChunkLength overall) {
        overall.ensure(buffer.getLength() + offset);
        writeBufferAt(buffer, offset);
    }

    public int read2Bits(int offset, int bitOffset) {
        return ByteReader.read2Bits(getValidBytes(), getOffset() + offset, bitOffset);
    }

    public int readUInt24(int offset) {
        return ByteReader.readUInt24(getValidBytes(), getOffset() + offset, !isBigEndian());
    }

    /**
     * Sign-extends 24 bits: anything above 0x7FFFFF wraps negative, so 16777214 becomes -2.
     */
    public int readInt24(int offset) {
        int value = readUInt24(offset);
        return (value > 8388607 ? value - 16777216 /* 0x1000000 */ : value);
    }

    public int read13Bits(int offset, int bitOffset) {
        return ByteReader.read13Bits(getValidBytes(), getOffset() + offset, bitOffset);
    }

    public int read15Bits(int offset, int bitOffset) {
        return ByteReader.read15Bits(getValidBytes(), getOffset() + offset, bitOffset);
    }

    public int read3Bits(int offset, int bitOffset) {
        return ByteReader.read3Bits(getValidBytes(), getOffset() + offset, bitOffset);
    }

    public int read4Bits(int offset, int bitOffset) {
        return ByteReader.read4Bits(getValidBytes(), getOffset() + offset, bitOffset);
    }

    public int read5Bits(int offset, int bitOffset) {
        return ByteReader.read5Bits(getValidBytes(), getOffset() + offset, bitOffset);
    }

    public long read32(int offset) {
        return ByteReader.readUInt32(getValidBytes(), getOffset() + offset, !isBigEndian());
    }

    public boolean read32Into(int offset, LongHolder longHolder) {
        return ByteReader.readUInt32Into(getValidBytes(), getOffset() + offset, !isBigEndian(), longHolder);
    }

    public long readUnsignedLong(int offset) {
        return ByteReader.readUInt64(getValidBytes(), getOffset() + offset, !isBigEndian());
    }

    public long readLong48(int offset) {
        return ByteReader.readLong48(getValidBytes(), getOffset() + offset, !isBigEndian());
    }

    public int read6Bits(int offset, int bitOffset) {
        return ByteReader.read6Bits(getValidBytes(), getOffset() + offset, bitOffset);
    }

    public int read7Bits(int offset, int bitOffset) {
        return ByteReader.read7Bits(getValidBytes(), getOffset() + offset, bitOffset);
    }

    public int readByte(int offset) {
        return ByteReader.readByte(getValidBytes(), getOffset() + offset);
    }

    public int readUShort(int offset) {
        return ByteReader.readUInt16(getValidBytes(), getOffset() + offset, !isBigEndian());
    }

    /**
     * Sign-extends 16 bits: 65534 becomes -2.
     */
    public int readShort(int offset) {
        int value = readUShort(offset);
        return (value > Short.MAX_VALUE ? value - (int)0x10000 : value);
    }

    /**
     * Reads width bytes in network order, whatever this buffer's byte order. readSizedUInt is the
     * same read.
     */
    public int readSizedInt(int offset, int width) {
        return ByteReader.readSizedInt(getValidBytes(), getOffset() + offset, width);
    }

    public int readSizedUInt(int offset, int width) {
        return ByteReader.readSizedInt(getValidBytes(), getOffset() + offset, width);
    }

    public String readStringSized(int offset, int length) {
        return Utf8Codec.getInstance().decodeUtf8(getValidBytes(), getOffset() + offset, length);
    }

    public String readString(int offset) {
        // Decodes from the offset to the end of the view.
        return Utf8Codec.getInstance().decodeUtf8(getValidBytes(), getOffset() + offset, getLength() - offset);
    }

    public String readAllString() {
        return ArrayUtil.bytesToString(getValidBytes(), getOffset(), getLength());
    }

    /**
     * The checked variants pass offset plus the bytes read to overall before reading: 2 here, 1
     * for a byte, 6 for the 48-bit read.
     */
    public int readUShortChecked(int offset, ChunkLength overall) {
        overall.ensure(offset + 2);
        return readUShort(offset);
    }

    public long read32Checked(int offset, ChunkLength overall) {
        overall.ensure(offset + 4);
        return read32(offset);
    }

    public long readLong48Checked(int offset, ChunkLength overall) {
        overall.ensure(offset + 6);
        return readLong48(offset);
    }

    public int readByteChecked(int offset, ChunkLength overall) {
        overall.ensure(offset + 1);
        return readByte(offset);
    }

    /**
     * Adds or removes bytes at the end of the view.
     */
    public void resize(int length) {
        // resize at the end of the buffer
        resize(length, Math.min(length, getLength()));
    }

    public void resize(int length, int offset) {
        resizeAt(length, offset, false);
    }

    /**
     * Opens or closes a gap of |length - getLength()| bytes at the offset (relative to the view)
     * and keeps all other bytes in order. An offset of -1 means the end. With length 10,
     * resizeAt(14, 3, true) zeroes 4 bytes at 3..6 and moves the old bytes 3..9 to 7..13. If
     * zeroDesired is false, the gap keeps whatever was there.
     */
    public void resizeAt(int length, int offset, boolean zeroDesired) {
        // use the total length as the offset
        if (offset == -1) {
            offset = getLength();
        }

        if (offset < 0) {
            // offset is negative, not a valid value for resizing
            throw new RuntimeException(new Exception(Strings.format("Offset '{0}' is invalid.", ValueFormatter.format(offset))));
        }

        int sizeDelta = length - getLength();

        // check if the data is shrinking
        if (sizeDelta < 0) {
            // we need to shift the portion beyond the truncate point back to the start
            int truncateLength = -sizeDelta;
            // End of the removed range; it must not pass the current length. With length 10,
            // resize(7, 5) removes bytes 5..7, and old bytes 8..9 move down to 5..6.
            int adjustedOffset = offset + truncateLength;

            // make sure the length of data we would overwrite does not exceed array bounds
            if (adjustedOffset > getLength()) {
                // overwrite would go out of current bounds
                throw new RuntimeException(new Exception(Strings.format("Truncating at offset '{0}' for length '{1}' would exceed data buffer length '{2}'.", ValueFormatter.format(offset), ValueFormatter.format(truncateLength), ValueFormatter.format(getLength()))));
            }

            // If adjustedOffset equals the length, nothing moves and only the setLength at the end
            // takes effect.
            if (offset == 0) {
                // truncating from the beginning
                // we can simply move the offset
                setOffset(getOffset() + truncateLength);
            }
            // unless we're truncating to the end
            else if (adjustedOffset != getLength()) {
                // just move the unchanged data (data beyond what was truncated) back to the offset so that it is contiguous
                ArrayUtil.copy(getValidBytes(), getOffset() + offset + truncateLength, getValidBytes(), getOffset() + offset, getLength() - offset - truncateLength);
            }
        }
        // or growing
        else if (sizeDelta > 0) {
            if (offset > getLength()) {
                // offset is beyond the current bounds
                // this would result in "gaps" within the buffer
                // which we do not allow
                throw new RuntimeException(new Exception(Strings.format("Offset '{0}' exceeds data buffer length '{1}'.", ValueFormatter.format(offset), ValueFormatter.format(getLength()))));
            }

            // check if we're expanding to the beginning
            if (offset == 0 && sizeDelta <= getOffset()) {
                // we can use the beginning offset as extra space
                setOffset(getOffset() - sizeDelta);

                // The reclaimed bytes still hold old data unless zeroing is requested.
                if (zeroDesired) {
                    ArrayUtil.fill(getValidBytes(), getOffset(), sizeDelta, 0);
                }
            }
            // check if we're expanding to the end
            else if (offset == getLength() && getOffset() + getLength() + sizeDelta < ArrayLengths.byteLength(getValidBytes())) {
                // we can use the ending space
                if (zeroDesired) {
                    ArrayUtil.fill(getValidBytes(), getOffset() + getLength(), sizeDelta, 0);
                }
            }
            // or, we need a new array and the length is greater than the underlying array bounds
            else if (length > ArrayLengths.byteLength(getValidBytes())) {
                // A pooled buffer's array cannot be replaced, so this path throws for pooled
                // buffers.
                if (isPooled()) {
                    throw new RuntimeException(new Exception("Cannot expand the underlying byte array of a pooled data buffer."));
                }

                // allocate a new array with the required length
                byte[] bytes = new byte[length];

                // copy the data before the offset position first
                ArrayUtil.copy(getValidBytes(), getOffset(), bytes, 0, offset);

                // copy the data after the offset position second but offset from the starting point by the size delta
                ArrayUtil.copy(getValidBytes(), getOffset() + offset, bytes, offset + sizeDelta, getLength() - offset);

                // replace the reference to the bytes; the data now starts at the beginning
                setBytes(bytes);
                setOffset(0);
            }
            // or, we can "back shift" the data to the end of the byte array
            else if (getOffset() + length > ArrayLengths.byteLength(getValidBytes())) {
                // back shift by the amount previously resized
                int shift = ArrayLengths.byteLength(getValidBytes()) - length;
                // The front part is written below the old start, so it cannot overwrite the tail
                // that is still to be moved.
                ArrayUtil.copy(getValidBytes(), getOffset(), getValidBytes(), shift, offset);

                ArrayUtil.copy(getValidBytes(), getOffset() + offset, getValidBytes(), shift + offset + sizeDelta, getLength() - offset);
                setOffset(shift);

                // zero out any contiguous 0 as requested values
                if (zeroDesired) {
                    ArrayUtil.fill(getValidBytes(), getOffset() + offset, sizeDelta, 0);
                }
            }
            // otherwise, we grow and have enough underlying byte array length available
            else {
                // just a matter of moving the remaining data after the offset
                ArrayUtil.copy(getValidBytes(), getOffset() + offset, getValidBytes(), getOffset() + offset + sizeDelta, getLength() - offset);

                // zero out any contiguous 0 as requested values
                if (zeroDesired) {
                    ArrayUtil.fill(getValidBytes(), getOffset() + offset, sizeDelta, 0);
                }
            }
        }

        // Set last, because every branch above reads the old length.
        setLength(length);
    }

    /**
     * Compares only this buffer's length. Another buffer that is longer but has the same prefix
     * compares equal.
     */
    public boolean contentEquals(DataBuffer another) {
        return ArrayUtil.rangeEquals(getValidBytes(), getOffset(), another.getValidBytes(), another.getOffset(), getLength());
    }

    /**
     * Each write method here returns true when ByteReader returns non-null, which it always does.
     */
    public boolean writeBit(boolean value, int offset, int bitOffset) {
        return ByteReader.writeBit(value, bitOffset, getValidBytes(), getOffset() + offset) != null;
    }

    public boolean write6Bits(int value, int offset, int bitOffset) {
        return ByteReader.write6Bits(value, bitOffset, getValidBytes(), getOffset() + offset) != null;
    }

    public boolean write3Bits(int value, int offset, int bitOffset) {
        return ByteReader.write3Bits(value, bitOffset, getValidBytes(), getOffset() + offset) != null;
    }

    public boolean write15Bits(int value, int offset, int bitOffset) {
        return ByteReader.write15Bits(value, bitOffset, getValidBytes(), getOffset() + offset) != null;
    }

    public boolean write4Bits(int value, int offset, int bitOffset) {
        return ByteReader.write4Bits(value, bitOffset, getValidBytes(), getOffset() + offset) != null;
    }

    public boolean write7Bits(int value, int offset, int bitOffset) {
        return ByteReader.write7Bits(value, bitOffset, getValidBytes(), getOffset() + offset) != null;
    }

    public boolean write2Bits(int value, int offset, int bitOffset) {
        return ByteReader.write2Bits(value, bitOffset, getValidBytes(), getOffset() + offset) != null;
    }

    /**
     * Writes value in width bytes, in this buffer's byte order. writeSizedSignedInt and
     * writeSizedUInt are the same write.
     */
    public boolean writeSizedInt(int value, int offset, int width) {
        return ByteReader.writeSizedInt(value, width, !isBigEndian(), getValidBytes(), getOffset() + offset) != null;
    }

    public boolean writeSizedSignedInt(int value, int offset, int width) {
        return ByteReader.writeSizedInt(value, width, !isBigEndian(), getValidBytes(), getOffset() + offset) != null;
    }

    public boolean writeSizedUInt(int value, int offset, int width) {
        return ByteReader.writeSizedInt(value, width, !isBigEndian(), getValidBytes(), getOffset() + offset) != null;
    }

    public boolean write64(long value, int offset) {
        return ByteReader.writeUInt64(value, !isBigEndian(), getValidBytes(), getOffset() + offset) != null;
    }

    public boolean write16(int value, int offset) {
        return ByteReader.writeUInt16(value, !isBigEndian(), getValidBytes(), getOffset() + offset) != null;
    }

    public boolean write32(long value, int offset) {
        return ByteReader.writeUInt32(value, !isBigEndian(), getValidBytes(), getOffset() + offset) != null;
    }

    public boolean writeShort(int value, int offset) {
        return ByteReader.writeUInt16(value, !isBigEndian(), getValidBytes(), getOffset() + offset) != null;
    }

    public boolean writeByte(int value, int offset) {
        return ByteReader.writeByte(value, getValidBytes(), getOffset() + offset) != null;
    }

    public boolean write16Checked(int value, int offset, ChunkLength overall) {
        overall.ensure(offset + 2);
        return write16(value, offset);
    }

    public boolean writeByteChecked(int value, int offset, ChunkLength overall) {
        overall.ensure(offset + 1);
        return writeByte(value, offset);
    }

    public boolean write32Checked(long value, int offset, ChunkLength overall) {
        overall.ensure(offset + 4);
        return write32(value, offset);
    }

    public boolean readBit(int offset, int bitOffset) {
        return ByteReader.readBit(getValidBytes(), getOffset() + offset, bitOffset);
    }

    void setTag(long tag) {
        this.tag = tag;
    }

    public void fillAll(byte value) {
        fillRange(value, 0, getLength());
    }

    public void fillFrom(byte value, int offset) {
        fillRange(value, offset, getLength() - offset);
    }

    /**
     * The offset is relative to the view.
     */
    public void fillRange(byte value, int offset, int length) {
        ArrayUtil.fill(getValidBytes(), getOffset() + offset, length, value);
    }

    @Override
    public DataBuffer clone() {
        // Returns a view sharing the same bytes, not a copy of them.
        return duplicate(isBigEndian());
    }

    public void setBigEndian(boolean isBigEndian) {
        bigEndian = isBigEndian;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    long getTag() {
        return tag;
    }

    protected byte[] getBytes() {
        return bytes;
    }

    public boolean isBigEndian() {
        return bigEndian;
    }

    protected void setBytes(byte[] value) {
        bytes = value;
    }

    protected void setLength(int value) {
        length = value;
    }

    protected void setOffset(int value) {
        offset = value;
    }

    /**
     * Stores the values unchecked; wrap and slice do the validation.
     */
    DataBuffer(byte[] bytes, int offset, int length, boolean bigEndian) {
        setBytes(bytes);
        setOffset(offset);
        setLength(length);
        setBigEndian(bigEndian);
    }

    public DataBuffer free() {
        return this;
    }

    public DataBuffer getDataBuffer() {
        return this;
    }

    // Other names callers use for the reads and writes above.

    public DataBuffer keep() {
        return this;
    }

    public byte[] getData() {
        return getValidBytes();
    }

    public int getIndex() {
        return getOffset();
    }

    public DataBuffer subset(int offset, int length) {
        return slice(offset, length);
    }

    public byte[] toArray() {
        return toByteArray();
    }

    public boolean canWrite(int length, int offset) {
        return canResize(length, offset);
    }

    public int read8(int offset) {
        return readByte(offset);
    }

    public int read16(int offset) {
        return readUShort(offset);
    }

    /**
     * Writes 5 bits.
     */
    public boolean write5Bits(int value, int offset, int bitOffset) {
        return ByteReader.writeBits(value, 5, getValidBytes(), getOffset() + offset, bitOffset) != null;
    }

    public void write8(int value, int offset) {
        writeByte(value, offset);
    }
}
