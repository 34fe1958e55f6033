/*
 * Builds and parses an SCTP chunk that is 4 bytes with no body; the constructor marks it as a
 * control chunk, not a data chunk.
 */
package fm.liveswitch;

class SctpCookieAckChunk extends SctpChunk {	
	
	public SctpCookieAckChunk() {
		super.setControlChunk(true);
		super.setType(SctpTypeCodes.getTypeCode11());
		super.setDataChunk(false);
	}

	@Override
	public byte[] toBytes() {
		return SctpCookieAckChunk.encodeChunk(this);
	}

	public static byte[] encodeChunk(SctpCookieAckChunk chunk)
	{
		ByteWriter bw = new ByteWriter();

		// Type
		bw.writeByte((byte)chunk.getType());
		// Flags
		bw.writeByte((byte)0);
		// Length
		bw.writeBytesAt(2, ByteReader.toUInt16Bytes(4, false));

		// Length 4 goes at offset 2, right after the type and flags bytes, so the result is a
		// 4-byte chunk.
		return bw.toArray();
	}

	public static SctpCookieAckChunk parse(byte[] buffer, ChunkLength chunkLength)
	{
		Log.debug("SCTP manager received COOKIE_ACK chunk from the other party");

		// Reports 4 consumed bytes; the buffer contents are not inspected.
		chunkLength.setValue(4);

		return new SctpCookieAckChunk();
	}	
}
