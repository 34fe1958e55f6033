/*
 * Represents the SDES RTP stream id header extension as a text element. parse hands reading to
 * HeaderExtensionElement.readValue, which fills the length and value boxes and the caller's
 * chunkLength, then wraps the results in a new header.
 */
package fm.liveswitch;

class RtpStreamIdHeader extends TextPacket {
    public RtpStreamIdHeader(ByteWidth byteWidth, int length, byte[] value) {
        super(HeaderExtensionType.SdesRtpStreamId, byteWidth, length, value);
    }

    public RtpStreamIdHeader(ByteWidth byteWidth, String value) {
        super(HeaderExtensionType.SdesRtpStreamId, byteWidth, value);
    }

    public static RtpStreamIdHeader parse(DataBuffer dataBuffer, int position, ByteWidth byteWidth, ChunkLength chunkLength) {
        // parse the header
        ChunkLength length = new ChunkLength(0);
        Box<byte[]> value = new Box<byte[]>(null);
        HeaderExtensionElement.readValue(dataBuffer, position, byteWidth, chunkLength, length, value);

        return new RtpStreamIdHeader(byteWidth, length.getValue(), value.getValue());
    }
}
