/*
 * An SCTP error cause with type 7 and no body: serialize writes only a 16-bit type and a 16-bit
 * length of 4, and parse reads nothing.
 */
package fm.liveswitch;

class SctpInvalidParameterError extends SctpErrorCause
{
    public SctpInvalidParameterError()
    {
        super.setType(7);
    }

    public static byte[] serialize(SctpInvalidParameterError invalidParameterError)
    {
        ByteWriter writer = new ByteWriter();
        writer.write(ByteReader.toUInt16Bytes(invalidParameterError.getType(), false));
        writer.write(ByteReader.toUInt16Bytes(4, false));
        return writer.toArray();
    }

    public static SctpInvalidParameterError parse(byte[] payload, ChunkLength bytesRead)
    {
        // Reports 4 consumed bytes without inspecting the payload, then logs and returns a fresh
        // instance.
        bytesRead.setValue(4);
        Log.log("SCTP Error: invalid mandatory parameter.");
        return new SctpInvalidParameterError();
    }

    @Override
    public byte[] toBytes()
    {
        return serialize(this);
    }
}
