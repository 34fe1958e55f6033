/*
 * SCTP error cause of type 9 carrying a single TSN. It is written as a fixed 8-byte record: a
 * 2-byte type, a 2-byte length of 8, and a 4-byte TSN.
 */
package fm.liveswitch;

class NoUserDataCause extends SctpErrorCause {

    private long tsn;
    public long getTsn() {
        return this.tsn;
    }
    public void setTsn(long tsn) {
        this.tsn = tsn;
    }

    public NoUserDataCause(long tsn) {
        super.setType(9);
        this.setTsn(tsn);
    }

    @Override
    public byte[] toBytes() {
        return toBytes(this);
    }

    public static byte[] toBytes(NoUserDataCause cause) {
        ByteWriter writer = new ByteWriter();
        writer.write(ByteReader.toUInt16Bytes(cause.getType(), false));
        writer.write(ByteReader.toUInt16Bytes(8, false));
        writer.write(ByteReader.toUInt32Bytes(cause.getTsn(), false));
        return writer.toByteArray();
    }

    /**
     * The consumed length is set to 8 before anything is read, and the TSN is read at offset 4
     * past the cause header. An error is logged for every cause parsed. If reading throws, the
     * length is reset to 0 and null is returned.
     */
    public static NoUserDataCause fromBytes(byte[] bytes, ChunkLength length) {
        try {
            length.setLength(8);
                Log.error(Strings.format("SCTP Error: no user data transmitted in DATA chunk."));
                return new NoUserDataCause(ByteReader.readUInt32(bytes, 4, false));
            }
            catch (Exception e) {
                length.setLength(0);
            }

            return null;
    }

    }
