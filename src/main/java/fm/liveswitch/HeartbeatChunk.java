/*
 * Builds and reads a fixed four-byte SCTP chunk header with no body: encode writes the type, a
 * zero flags byte and the length 4.
 */
package fm.liveswitch;

class HeartbeatChunk extends AbstractFlagParameter {
	public HeartbeatChunk() {
		super();
		super.setFlag(false);
		super.setType(SctpTypeCodes.getTypeCode8());
		super.setComplete(false);
	}

	@Override
	public byte[] toBytes() {
		return encode(this);
	}

	public static byte[] encode(HeartbeatChunk chunk) {
		ByteWriter bw = new ByteWriter();
		bw.writeByte((byte)chunk.getType());
		bw.writeByte((byte)0);
		final byte[] bLength = ByteReader.toUInt16Bytes(4, false);
		bw.writeBytesAt(2, bLength);

		return bw.toByteArray();
	}

	/**
	 * The input bytes are ignored; parsing always reports 4 bytes consumed and returns a fresh
	 * chunk.
	 */
	public static HeartbeatChunk parse(byte[] data, ChunkLength chunkLength) {
		chunkLength.setValue(4);
		return new HeartbeatChunk();
	}
}
