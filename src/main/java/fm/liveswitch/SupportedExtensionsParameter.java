/*
 * SCTP parameter with type code 32776 carrying raw extension bytes. It is serialized as a 2-byte
 * type, a 2-byte length, the bytes, and then padding.
 */
package fm.liveswitch;

class SupportedExtensionsParameter extends SctpParameter {

    private byte[] extensions;
    public byte[] getExtensions() {
        return this.extensions;
    }
    public void setExtensions(byte[] extensions) {
        this.extensions = extensions;
    }

    public SupportedExtensionsParameter(byte[] extensions) {
        super.setType(32776);
        this.setExtensions(extensions);
    }

    @Override
    public byte[] toBytes() {
        return toBytes(this);
    }

    public static byte[] toBytes(SupportedExtensionsParameter parameter) {
        ByteWriter writer = new ByteWriter();
        writer.write(ByteReader.toUInt16Bytes(parameter.getType(), false));
        // The length field counts the 4-byte header and the bytes but not the padding; for
        // example, 3 extension bytes give 7.
        writer.write(ByteReader.toUInt16Bytes(ArrayLengths.byteLength(parameter.getExtensions()) + 4, false));
        writer.write(parameter.getExtensions());
        SctpChunk.writePadding(writer);
        return writer.toByteArray();
    }

    /**
     * Reads the length at offset 2 and copies length - 4 bytes from offset 4. The consumed length
     * reported includes the padding from SctpChunk.getPaddingLength. A length below 4 makes the
     * array size negative, which throws and is caught: the error is logged, the length is set to 0
     * and null is returned.
     */
    public static SupportedExtensionsParameter fromBytes(byte[] bytes, ChunkLength length) {
        try {
            int r_int_item_length = ByteReader.readUInt16(bytes, 2, false);
            byte[] extensions = new byte[r_int_item_length - 4];
            ArrayUtil.copy(bytes, 4, extensions, 0, ArrayLengths.byteLength(extensions));
            length.setLength(r_int_item_length + SctpChunk.getPaddingLength(r_int_item_length));
            return new SupportedExtensionsParameter(extensions);
        }
        catch (Exception ex) {
            Log.error("Could not read SupportedExtensionsChunkParameter.");
            length.setLength(0);
        }

        return null;
    }

}
