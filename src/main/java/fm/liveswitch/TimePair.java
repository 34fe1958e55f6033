/*
 * Holds a start and end TSN pair and encodes each one as a 16-bit offset from a reference TSN.
 * serialize takes the offsets with SctpDataChunk.tsnDifference and writes them as two 16-bit
 * fields. parse reads the fields back and adds the reference with SctpDataChunk.addTsn, so both
 * directions must use the same reference.
 */
package fm.liveswitch;

class TimePair {
    private long start;
    private long end;

    public TimePair(long start, long end) {
        setStart(start);
        setEnd(end);
    }

    public static byte[] serialize(TimePair timePair, long referStart) {
        ByteWriter byteWriter = new ByteWriter();
        long start = SctpDataChunk.tsnDifference(timePair.getStart(), referStart);
        long end = SctpDataChunk.tsnDifference(timePair.getEnd(), referStart);

        // Each pair takes exactly 4 bytes, which matches the length parse reports.
        byteWriter.write(ByteReader.toUInt16Bytes((int)start, false));
        byteWriter.write(ByteReader.toUInt16Bytes((int)end, false));
        return byteWriter.toArray();
    }

    public static TimePair parse(byte[] data, int index, long reference, ChunkLength chunkLength) {
        TimePair timePair = null;

        try {
            // Copies the rest of data from index so the fields can be read at offsets 0 and 2. An
            // index past the end gives a negative array size, which throws, and the catch then
            // returns null with zero bytes consumed.
            byte[] buffer = new byte[ArrayLengths.byteLength(data) - index];
            ArrayUtil.copy(data, index, buffer, 0, ArrayLengths.byteLength(buffer));

            long startTime = SctpDataChunk.addTsn(ByteReader.readUInt16(buffer, 0, false), reference);
            long endTime = SctpDataChunk.addTsn(ByteReader.readUInt16(buffer, 2, false), reference);
            timePair = new TimePair(startTime, endTime);

            chunkLength.setValue(4);
        }
        catch (Exception ex) {
            chunkLength.setValue(0);
        }
        return timePair;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public byte[] toBytes(long reference) {
        return serialize(this, reference);
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
