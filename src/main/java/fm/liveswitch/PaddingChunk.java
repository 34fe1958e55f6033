/*
 * Encodes and parses an SCTP chunk of zero-filled padding whose size is given in its 16-bit length
 * field; parse reports the consumed length through ChunkLength.
 */
package fm.liveswitch;

class PaddingChunk extends SctpChunk {

    private int chunkSize = 4;

    public PaddingChunk(int chunkSize) {
        // Sizes under 4 are rejected because the 4-byte chunk header that encode writes already
        // takes that much.
        if (chunkSize < 4)
            throw new RuntimeException(new Exception("Valid padding chunk size is between 4 and 65536 bytes"));

        this.chunkSize = chunkSize;
        super.setComplete(false);
        super.setType(SctpTypeCodes.getTypeCode132());
    }

    public static byte[] encode(PaddingChunk chunk) {
        ByteWriter bw = new ByteWriter();
        bw.writeByte((byte)chunk.getType());
        bw.writeByte((byte)0);

        bw.writeBytes(ByteReader.toUInt16Bytes(chunk.chunkSize, false));
        // Padding is written in whole 4-byte zero blocks: for chunkSize 10, the 6 remaining bytes
        // take two blocks, so 8 padding bytes follow the header.
        int paddingValue = chunk.chunkSize - 4;
        byte[] paddingBlock = new byte[4];

        while (paddingValue > 0) {
            bw.writeBytes(paddingBlock);
            paddingValue -= 4;
        }

        return bw.toArray();
    }

    public static PaddingChunk parse(byte[] data, ChunkLength chunkLength) {
        try {
            // A length under 4 makes the constructor throw, and the catch turns that into a
            // consumed length of 0 and a null result.
            int length = ByteReader.readUInt16(data, 2, false);
            chunkLength.setValue(length);
            return new PaddingChunk(length);
        }
        catch (java.lang.Exception ex) {
            chunkLength.setValue(0);
            return null;
        }
    }

    @Override
    public byte[] toBytes() {
        return encode(this);
    }
}
