/*
 * Builds, serializes and parses an 8-byte SCTP parameter that carries a 32-bit lifespan. The
 * layout is a 2-byte type of 9, a 2-byte length of 8, then the lifespan, and parse reports the
 * bytes it consumed through the ChunkLength out-parameter.
 */
package fm.liveswitch;

class CookiePreservativeParameter extends SctpParameter {
    private long lifespan;

    public CookiePreservativeParameter(long lifespan) {
        // Clamps to the largest unsigned 32-bit value so the lifespan always fits the 4-byte field
        // that encode writes.
        lifespan = MathUtil.min(4294967295L, lifespan);
        super.setType(9);
        this.setLifespan(lifespan);
    }

    public static byte[] encode(CookiePreservativeParameter parameter) {
        ByteWriter writer = new ByteWriter();
        writer.writeBytes(ByteReader.toUInt16Bytes(9, false));
        writer.writeBytes(ByteReader.toUInt16Bytes(8, false));
        writer.writeBytes(ByteReader.toUInt32Bytes(parameter.getLifespan(), false));
        return writer.toArray();
    }

    public static CookiePreservativeParameter parse(byte[] chunkData, ChunkLength containingLength) {
        try {
            // The parameter is fixed at 8 bytes, so the length is set before reading; if the read
            // fails, the catch resets it to 0 and returns null, so callers see no bytes consumed.
            containingLength.setValue(8);
            long lifespan = ByteReader.readUInt32(chunkData, 4, false);
            return new CookiePreservativeParameter(lifespan);
        }
        catch (java.lang.Exception ex) {
            containingLength.setValue(0);
            Log.debug("Could not read CookiePreservativeChunkParameter.");
            return null;
        }
    }

    @Override
    public byte[] toBytes() {
        return encode(this);
    }

    public long getLifespan() {
        return lifespan;
    }

    public void setLifespan(long value) {
        lifespan = value;
    }
}
