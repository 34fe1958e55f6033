/*
 * Represents a text header extension of the repaired RTP stream id type. It is built either from
 * raw bytes, a string, or a packet. createFromPacket lets HeaderExtensionElement.readValue fill
 * the length and value holders, then builds the extension from them.
 */
package fm.liveswitch;

class RepairedRtpStreamIdExtension extends TextPacket {

    public RepairedRtpStreamIdExtension(ByteWidth byteWidth, int length, byte[] element) {
        super(HeaderExtensionType.SdesRepairedRtpStreamId, byteWidth, length, element);
    }

    public static RepairedRtpStreamIdExtension createFromPacket(DataBuffer packet, int offset, ByteWidth byteWidth, ChunkLength chunkLength) {
        // Holders that readValue fills; they start at 0 and null.
        ChunkLength outputLength = new ChunkLength(0);
        Box<byte[]> element = new Box<byte[]>(null);

        // chunkLength is passed straight through, so any length it reports goes back to the caller
        // unchanged.
        HeaderExtensionElement.readValue(packet, offset, byteWidth, chunkLength, outputLength, element);

        return new RepairedRtpStreamIdExtension(byteWidth, outputLength.getValue(), element.getValue());
    }

    public RepairedRtpStreamIdExtension(ByteWidth byteWidth, String element) {
        super(HeaderExtensionType.SdesRepairedRtpStreamId, byteWidth, element);
    }
}
