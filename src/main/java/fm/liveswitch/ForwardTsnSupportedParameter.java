/*
 * Builds an SCTP parameter of type 49152 and converts it to and from bytes. encode writes two
 * unsigned 16-bit fields, the type and the stored count of 4. decode takes nothing from the
 * buffer. It reports a consumed length of 4 through chunkLength and returns a fresh parameter, or
 * reports 0 and returns null if that throws.
 */
package fm.liveswitch;

class ForwardTsnSupportedParameter extends SctpParameter {

    /**
     * Fixed at 4 and written as the second field by encode.
     */
    private int streamCount = 4;

    public ForwardTsnSupportedParameter() {
        // Forward-TSN-Supported parameter type
        super.setType(49152);
    }

    public static byte[] encode(ForwardTsnSupportedParameter value) {
        ByteWriter bw = new ByteWriter();
        bw.write(ByteReader.toUInt16Bytes(49152, false));
        bw.write(ByteReader.toUInt16Bytes(value.streamCount, false));
        return bw.toArray();
    }

    public static ForwardTsnSupportedParameter decode(byte[] packetBuffer, ChunkLength chunkLength) {
        try {
            chunkLength.setValue(4);
            ForwardTsnSupportedParameter param = new ForwardTsnSupportedParameter();
            return param;
        } catch (Exception e) {
            chunkLength.setValue(0);
            Log.error("Could not read ForwardTSNSupportedChunkParameter.");
            return null;
        }
    }

    @Override
    public byte[] toBytes() {
        return ForwardTsnSupportedParameter.encode(this);
    }
}
