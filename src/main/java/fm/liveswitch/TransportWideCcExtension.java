/*
 * Wraps the transport-wide sequence number header extension element. One constructor takes a raw
 * length and value, and the other encodes a sequence number into two bytes. read parses an element
 * from a buffer through the shared HeaderExtensionElement.readValue helper, then builds one from
 * the length and value it filled in.
 */
package fm.liveswitch;

/**
 * The transport-wide sequence number element (draft-holmer-rmcat-transport-wide-cc-extensions):
 * a 16-bit number counted across all streams of a transport.
 */
class TransportWideCcExtension extends HeaderExtensionElement {
	public TransportWideCcExtension(ByteWidth byteWidth, int length, byte[] value) {
		super(HeaderExtensionType.TransportWideCC, byteWidth, length, value);
	}

	public TransportWideCcExtension(ByteWidth byteWidth, int sequenceNumber) {
		super(HeaderExtensionType.TransportWideCC, byteWidth, -1, ByteReader.toUInt16Bytes(sequenceNumber, false));
	}

	public static TransportWideCcExtension read(DataBuffer buffer, int offset, ByteWidth byteWidth, ChunkLength chunkLength) {
		ChunkLength length = new ChunkLength(0);
		Box<byte[]> value = new Box<byte[]>(null);
		// readValue fills the length and value boxes, which start at 0 and null.
		HeaderExtensionElement.readValue(buffer, offset, byteWidth, chunkLength, length, value);
		return new TransportWideCcExtension(byteWidth, length.getValue(), value.getValue());
	}

	public int getSequenceNumber() {
		// Reads the first two bytes of the element data, using the same false flag the second
		// constructor passes when writing.
		return ByteReader.readUInt16(getData(), 0, false);
	}
}
