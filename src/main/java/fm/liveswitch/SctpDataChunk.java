/*
 * Holds one SCTP DATA chunk and converts it to and from its byte layout: type byte, flags byte,
 * 16-bit length, 32-bit TSN, 16-bit stream id, 16-bit stream sequence, a 32-bit field kept in
 * lastSent, then the payload and padding. parse and serialize mirror each other, and toBytes
 * delegates to serialize. The static helpers step, add, subtract and order TSNs and sequence
 * numbers modulo their width, treating large values as older than small values that have wrapped
 * past them. The remaining fields carry send and acknowledgement bookkeeping set by callers.
 */
package fm.liveswitch;

class SctpDataChunk extends SctpChunk
{
    private boolean abandoned;

    public boolean isAbandoned()
    {
        return abandoned;
    }

    public void setAbandoned(boolean value)
    {
        abandoned = value;
    }

    private boolean beginning;

    public boolean isBeginning()
    {
        return beginning;
    }

    public void setBeginning(boolean value)
    {
        beginning = value;
    }

    private boolean ending;

    public boolean isEnding()
    {
        return ending;
    }

    public void setEnding(boolean value)
    {
        ending = value;
    }

    private boolean ackRequested;

    public boolean isAckRequested()
    {
        return ackRequested;
    }

    public void setAckRequested(boolean value)
    {
        ackRequested = value;
    }

    /**
     * owner is visible only within the package.
     */
    void setOwner(ConnectionState value)
    {
        owner = value;
    }

    private long sentTime;

    public long getSentTime()
    {
        return sentTime;
    }

    public void setSentTime(long value)
    {
        sentTime = value;
    }

    private long lastSent;

    public long getLastSent()
    {
        return lastSent;
    }

    public void setLastSent(long value)
    {
        lastSent = value;
    }

    private boolean retransmitted;

    public boolean isRetransmitted()
    {
        return retransmitted;
    }

    public void setRetransmitted(boolean value)
    {
        retransmitted = value;
    }

    private boolean immediate;

    public boolean isImmediate()
    {
        return immediate;
    }

    public void setImmediate(boolean value)
    {
        immediate = value;
    }

    private int streamId;

    public int getStreamId()
    {
        return streamId;
    }

    public void setStreamId(int value)
    {
        streamId = value;
    }

    private int streamSequence;

    public int getStreamSequence()
    {
        return streamSequence;
    }

    public void setStreamSequence(int value)
    {
        streamSequence = value;
    }

    private long lastTsn;

    public long getLastTsn()
    {
        return lastTsn;
    }

    public void setLastTsn(long value)
    {
        lastTsn = value;
    }

    private long tsn;

    public long getTsn()
    {
        return tsn;
    }

    public void setTsn(long value)
    {
        tsn = value;
    }

    private boolean unordered;

    public boolean isUnordered()
    {
        return unordered;
    }

    public void setUnordered(boolean value)
    {
        unordered = value;
    }

    private ConnectionState owner;

    ConnectionState getOwner()
    {
        return owner;
    }

    private byte[] payload;

    public byte[] getPayload()
    {
        return payload;
    }

    public void setPayload(byte[] value)
    {
        payload = value;
    }

    public static SctpDataChunk parse(byte[] data, ChunkLength totalLength)
    {
        try
        {
            // Reading starts at offset 1, skipping the type byte at offset 0.
            int sequence = 1;

            // The header covers the type, flags, length, TSN, stream id, stream sequence and the
            // 32-bit field, ending at offset 16 where the payload begins.
            final int headerLength = 16;

            SctpDataChunk chunk = null;

            final byte flags = data[sequence++];

            final boolean ending = (flags & 0x01) == 0x01;
            final boolean beginning = (flags & 0x02) == 0x02;
            final boolean unordered = (flags & 0x04) == 0x04;
            final boolean immediate = (flags & 0x08) == 0x08;

            final int length = ByteReader.readUInt16(data, sequence, false);
            sequence = sequence + 2;

            final long tsn = ByteReader.readUInt32(data, sequence, false);
            sequence = sequence + 4;

            final int streamId = ByteReader.readUInt16(data, sequence, false);
            sequence = sequence + 2;

            final int streamSequence = ByteReader.readUInt16(data, sequence, false);
            sequence = sequence + 2;

            final long lastSent = ByteReader.readUInt32(data, sequence, false);
            sequence = sequence + 4;

            // The payload is the declared length minus the header. For example, length 21 gives 5
            // payload bytes copied from offset 16. A length below 16 or data shorter than declared
            // throws, which the catch below turns into a null result.
            byte[] payload = new byte[length - headerLength];

            ArrayUtil.copy(data, sequence, payload, 0, length - headerLength);

            // totalLength reports how far the caller must advance: the declared length plus the
            // padding that follows it.
            totalLength.setValue(length + SctpChunk.getPaddingLength(length));

            chunk = new SctpDataChunk(unordered, beginning, ending, tsn, streamId, streamSequence, lastSent, payload, immediate);

            return chunk;
        }
        catch (Exception ex)
        {
            Log.warn("Could not parse SCTP Data chunk");

            // A zero totalLength together with a null return tells the caller that nothing was
            // consumed.
            totalLength.setValue(0);

            return null;
        }
    }

    public static byte[] serialize(SctpDataChunk chunk)
    {
        ByteWriter serialized = new ByteWriter();

        // The type code stored by the constructor is written first.
        serialized.writeByte((byte)chunk.getType());

        // The flag bits match parse: 0x01 ending, 0x02 beginning, 0x04 unordered, 0x08 immediate.
        serialized.writeByte((byte)((chunk.isImmediate() ? 0x08 : 0x00) | (chunk.isEnding() ? 0x01 : 0x00) | (chunk.isBeginning() ? 0x02 : 0x00) | (chunk.isUnordered() ? 0x04 : 0x00)));

        serialized.writeBytes(ByteReader.toUInt32Bytes(chunk.getTsn(), false));
        serialized.writeBytes(ByteReader.toUInt16Bytes(chunk.getStreamId(), false));
        serialized.writeBytes(ByteReader.toUInt16Bytes(chunk.getStreamSequence(), false));
        serialized.writeBytes(ByteReader.toUInt32Bytes(chunk.getLastSent(), false));
        serialized.writeBytes(chunk.getPayload());

        // write the chunk length (current length plus the 2 length bytes) at offset 2
        serialized.writeBytesAt(2, ByteReader.toUInt16Bytes(serialized.getLength() + 2, false));

        // Padding is appended after the length is written, so the length field excludes it,
        // matching parse, which adds the padding back.
        SctpChunk.writePadding(serialized);

        return serialized.toArray();
    }

    /**
     * Steps a 16-bit counter, wrapping 65535 to 0.
     */
    public static int nextSequence16(int value)
    {
        if (value > 65534)
        {
            return 0;
        }
        return value + 1;
    }

    /**
     * Steps a 32-bit counter, wrapping 4294967295 to 0.
     */
    public static long nextSequence32(long value)
    {
        if (value > 4294967294L)
        {
            return 0L;
        }
        return value + 1L;
    }

    public static long olderTsn(long a, long b)
    {
        // When the two are equal, compareTsn returns 0, so a is returned.
        return SctpDataChunk.compareTsn(a, b) == 1 ? b : a;
    }

    public static long newerTsn(long a, long b)
    {
        return SctpDataChunk.compareTsn(a, b) == 1 ? a : b;
    }

    /**
     * Returns a minus b, allowing for wrap when b is above 3435973836 and a is below 858993459.
     * For example, b = 4294967290 and a = 3 gives 4294967295 - 4294967290 + 1 + 3 = 9. A negative
     * input gives 0.
     */
    public static long tsnDifference(long a, long b)
    {
        if (a < 0 || b < 0)
        {
            return 0;
        }
        if (b > 3435973836L && a < 858993459)
        {
            return 4294967295L - b + 1 + a;
        }
        else
        {
            return a - b;
        }
    }

    /**
     * Adds modulo 2^32 with a single wrap. For example, 4294967295 + 2 = 4294967297 becomes
     * 4294967297 - 4294967295 - 1 = 1.
     */
    public static long addTsn(long value, long amount)
    {
        long result = value + amount;

        return result > 4294967295L ? result - 4294967295L - 1 : result;
    }

    /**
     * Returns 0 when equal, 1 when a is newer and 2 when b is newer. A value above 3435973836 is
     * older than one below 858993459, so a = 4294967290 and b = 5 gives 2. If either is negative,
     * the non-negative one is newer.
     */
    public static int compareTsn(long a, long b)
    {
        if (a == b)
        {
            return 0;
        }

        // 1 for "a is newer"

        if (a < 0 || b < 0)
        {
            if (a >= 0)
            {
                return 1;
            }
            else
            {
                return 2;
            }
        }
        else if ((a > 3435973836L) && (b < 858993459))
        {
            return 2;
        }
        else if ((b > 3435973836L) && (a < 858993459))
        {
            return 1;
        }
        else if (a > b)
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    /**
     * Steps back one TSN; both 0 and 1 give 4294967295.
     */
    public static long previousTsn(long value)
    {
        if (value <= 1)
        {
            return 4294967295L;
        }
        else
        {
            return value - 1;
        }
    }

    public SctpDataChunk(boolean unordered, boolean beginning, boolean ending, long tsnValue, int streamIdentifierValue, int streamSequenceNumberValue, long ppi, byte[] value, boolean immediate)
    {
        super();

        // override type code to DATA
        super.setType(SctpTypeCodes.getTypeCode0());

        setEnding(ending);
        setUnordered(unordered);
        setBeginning(beginning);
        setTsn(tsnValue);
        setStreamId(streamIdentifierValue);
        setStreamSequence(streamSequenceNumberValue);
        // The constructor's ppi argument is what parse reads from offset 12 and what serialize
        // writes last in the header, and it is stored in lastSent.
        setLastSent(ppi);
        setPayload(value);
        setImmediate(immediate);

        setRetransmitted(false);
        // lastTsn starts at -1, outside the 0 to 4294967295 TSN range.
        setLastTsn(-1L);

        super.setComplete(false);
        setSentTime(0L);
        setAckRequested(false);
    }

    @Override
    public byte[] toBytes()
    {
        return SctpDataChunk.serialize(this);
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result = false;
        try
        {
            // Chunks are equal when their TSNs match. A null or a non-chunk argument throws inside
            // the try, and the result is false.
            if (this.getTsn() == ((SctpDataChunk)other).getTsn())
            {
                result = true;
            }
        }
        catch (Exception ex)
        {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public String toString()
    {
        return ByteSizes.format(this.getTsn());
    }
}
