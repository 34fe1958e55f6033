/*
 * SCTP error cause with type 4 and no body.
 */
package fm.liveswitch;

class OutOfResourceCause extends SctpErrorCause {

	public OutOfResourceCause() {
		super.setType(4);
	}

	@Override
	public byte[] toBytes() {
		return OutOfResourceCause.encodeError(this);
	}

	public static byte[] encodeError(OutOfResourceCause error)
	{
	    // Writes the 2-byte type and then a length of 4, which covers only those two fields, so
	    // the encoded cause is exactly 4 bytes.
	    ByteWriter bw = new ByteWriter();

		// Error Cause Type
		bw.writeBytes(ByteReader.toUInt16Bytes(error.getType(), false));
		// Length
		bw.writeBytes(ByteReader.toUInt16Bytes(4, false));

        Log.debug("SCTP Error: out of resource.");

		return bw.toArray();
	}

	public static OutOfResourceCause parse(byte[] buffer, ChunkLength chunkLength)
	{
		// Reports 4 consumed bytes without reading the buffer.
		chunkLength.setValue(4);

		return new OutOfResourceCause();
	}
}
