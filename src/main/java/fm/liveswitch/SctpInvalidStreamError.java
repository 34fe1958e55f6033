/*
 * SCTP error cause of type 1 carrying a stream identifier, written by serialize and read back by
 * parse.
 */
package fm.liveswitch;

class SctpInvalidStreamError extends SctpErrorCause
{
	public SctpInvalidStreamError(int streamIdentifier)
	{
		super.setType(1);
		setStreamIdentifier(streamIdentifier);
	}

	private int streamIdentifier;
	public int getStreamIdentifier() { return streamIdentifier; }
	public void setStreamIdentifier(int value) { streamIdentifier = value; }

	public static byte[] serialize(SctpInvalidStreamError packet)
	{
		ByteWriter writer = new ByteWriter();
		writer.write(ByteReader.toUInt16Bytes(packet.getType(), false));
		// The declared length is always 8, the same count parse reports as consumed.
		writer.write(ByteReader.toUInt16Bytes(8, false));
		writer.write(ByteReader.toUInt16Bytes(packet.getStreamIdentifier(), false));
		SctpChunk.writePadding(writer);
		return writer.toArray();
	}

	@Override
	public byte[] toBytes()
	{
		return serialize(this);
	}

	public static SctpInvalidStreamError parse(byte[] data, ChunkLength chunkLength)
	{
		try
		{
			// Skips the 2-byte type and 2-byte length that serialize writes first.
			int streamIdentifier = ByteReader.readUInt16(data, 4, false);
			chunkLength.setValue(8);
			// Every successful parse is logged.
			Log.write(Strings.format("SCTP Error: invalid stream identifier: {0}.", ValueFormatter.format(streamIdentifier)));
			return new SctpInvalidStreamError(streamIdentifier);
		}
		catch (Exception ex)
		{
			// Any exception while reading the identifier gives 0 consumed and null.
			chunkLength.setValue(0);
			return null;
		}
	}
}
