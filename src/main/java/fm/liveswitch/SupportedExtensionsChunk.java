/*
 * Reads and writes an SCTP parameter laid out as a 16-bit type, a 16-bit length that counts those
 * four header bytes, and the data. When encoded, the parameter is padded with zero bytes to a
 * multiple of four. The constructor parses from the start of the given array; read and fromChunk
 * wrap it and return null when parsing throws.
 */
package fm.liveswitch;

class SupportedExtensionsChunk extends SctpParameter {
    private byte[] data;

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    public SupportedExtensionsChunk(byte[] bytes) {

        int pos = 0;

        setType(Binary.fromBytes16(bytes, pos, false));
        pos += 2;

        int dataLength = Binary.fromBytes16(bytes, pos, false);
        pos += 2;

        // The stored length includes the 4 header bytes, so the data is 4 shorter; a length below
        // 4 makes the array size negative and throws.
        setData(new byte[dataLength - 4]);

        // Throws if the input holds fewer data bytes than the length field claims.
        ArrayUtil.copy(bytes, pos, getData(), 0, ArrayLengths.byteLength(getData()));
    }

    public static byte[] encode(SupportedExtensionsChunk chunk) {

        ByteWriter bw = new ByteWriter();

        bw.write(Binary.toUInt16Bytes(chunk.getType(), false));

        int dataLength = ArrayLengths.byteLength(chunk.getData()) + 4;
        // Holds the unpadded length; padding is added after the data but not counted here.
        bw.write(Binary.toUInt16Bytes(dataLength, false)); // 2 bytes for chunk length

        bw.write(chunk.getData());

        // Example: 3 data bytes give a length of 7 and a pad of 1, for 8 bytes in all; a length
        // already a multiple of 4 gives 4, which is skipped.
        int pad = 4 - dataLength % 4; // Padding
        if (pad != 4) {
            byte[] padBytes = new byte[pad];
            bw.write(padBytes);
        }

        return bw.toArray();
    }

    public static SupportedExtensionsChunk read(byte[] buffer, ChunkLength bytesRead) {

        try {
            // This reports the encoded chunk length plus its padding as consumed. It is reset to 0
            // if parsing throws.
            SupportedExtensionsChunk chunk = new SupportedExtensionsChunk(buffer);
            int length = ArrayLengths.byteLength(chunk.getData()) + 4;
            // Reports the header and data plus SctpChunk's padding as consumed, so the caller can
            // move to the next parameter.
            bytesRead.setValue(length + SctpChunk.getPaddingLength(length)); // total used so far
            return chunk;
        } catch (java.lang.Exception ex) {
            Log.error("Could not read SupportedExtensionsChunkParameter.");
            bytesRead.setValue(0);
            return null;
        }
    }

    public static SupportedExtensionsChunk fromChunk(SctpParameter chunk) {
        try {

            // Rebuilds the parameter by parsing the given parameter's encoded bytes.
            return new SupportedExtensionsChunk(chunk.toBytes());

        } catch (java.lang.Exception ex) {
            Log.error("Could not read SupportedExtensionsChunkParameter.");
            return null;
        }
    }

    @Override
    public byte[] toBytes() {
        return SupportedExtensionsChunk.encode(this);
    }
}
