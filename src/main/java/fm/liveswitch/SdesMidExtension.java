/*
 * A MID header-extension element, built either from raw bytes with their length or from a string.
 * read decodes it through HeaderExtensionElement.readValue.
 */
package fm.liveswitch;

/**
 * The media identification (MID) element, urn:ietf:params:rtp-hdrext:sdes:mid (RFC 8843).
 */
class SdesMidExtension extends TextPacket {
	public SdesMidExtension(ByteWidth byteWidth, int length, byte[] value) {
		super(HeaderExtensionType.SdesMid, byteWidth, length, value);
	}

	public SdesMidExtension(ByteWidth byteWidth, String value) {
		super(HeaderExtensionType.SdesMid, byteWidth, value);
	}

	public static SdesMidExtension read(DataBuffer buffer, int offset, ByteWidth byteWidth, ChunkLength chunkLength) {
		// readValue fills these two holders with the value length and bytes. The caller's
		// chunkLength is passed on unchanged for readValue to use.
		ChunkLength length = new ChunkLength(0);
		Box<byte[]> value = new Box<byte[]>(null);
		HeaderExtensionElement.readValue(buffer, offset, byteWidth, chunkLength, length, value);
		return new SdesMidExtension(byteWidth, length.getValue(), value.getValue());
	}
}
