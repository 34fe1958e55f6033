/*
 * Keeps an SCTP chunk of an unrecognized type as raw bytes. Parsing copies the chunk into a padded
 * array and takes its type from the first byte, and serializing returns those bytes unchanged.
 */
package fm.liveswitch;

class UnknownSctpChunk extends SctpChunk {
    public UnknownSctpChunk(byte[] bytes) {
        setBytes(bytes);

        super.setType(bytes[0]);
        super.setComplete(true);
    }

    public static UnknownSctpChunk parseUnknownChunk(byte[] data, ChunkLength chunkLength) {
        try {
            // Reads the chunk length from offset 2, adds padding and reports the padded size
            // through chunkLength so the caller can move past the chunk. Only length bytes are
            // copied, so the padding bytes stay zero.
            int length = ByteReader.readUInt16(data, 2, false);
            int length2 = SctpChunk.getPaddingLength(length) + length;
            chunkLength.setValue(length2);

            byte[] paddedData = new byte[chunkLength.getValue()];
            ArrayUtil.copy(data, 0, paddedData, 0, length);

            return new UnknownSctpChunk(paddedData);
        }
        catch (Exception ex) {
            Log.warn("Could not parse an unknown SCTP chunk.");
            chunkLength.setValue(0);
            return null;
        }
    }

    public static byte[] toBytes(UnknownSctpChunk chunk) {
        return chunk.getBytes();
    }

    @Override
    public byte[] toBytes() {
        return toBytes(this);
    }

    private byte[] chunkBytes;

    public byte[] getBytes() {
        return chunkBytes;
    }

    public void setBytes(byte[] value) {
        chunkBytes = value;
    }

}
