/*
 * Holds a 12-byte frame header of type, flags, length and timestamp. serialize or toBytes writes
 * it, and parse reads it back and also reports the bytes consumed. The three-argument constructor
 * leaves the timestamp at 0.
 */
package fm.liveswitch;

class FrameHeader
{	
	public FrameHeader(int type, int flags, long length)
	{
		setType(type);
		setFlags(flags);
		setLength(length);
		setTimestamp(0);
	}

	private long timestamp;
	public long getTimestamp() { return timestamp; }
	public void setTimestamp(long value) { timestamp = value; }

	private int flags;
	public int getFlags() { return flags; }
	public void setFlags(int value) { flags = value; }

	private int type;
	public int getType() { return type; }
	public void setType(int value) { type = value; }

	private long length;
	public long getLength() { return length; }
	public void setLength(long value) { length = value; }

	public static byte[] serialize(FrameHeader header)
	{
		ByteWriter writer = new ByteWriter();
		// Layout: type at bytes 0-1, flags at 2-3, length at 4-7 and timestamp at 8-11, matching
		// the offsets parse reads.
		writer.write(ByteReader.toUInt16Bytes(header.getType(), false));
		writer.write(ByteReader.toUInt16Bytes(header.getFlags(), false));
		writer.write(ByteReader.toUInt32Bytes(header.getLength(), false));
		writer.write(ByteReader.toUInt32Bytes(header.getTimestamp(), false));
		return writer.toArray();
	}

	public byte[] toBytes()
	{
		return serialize(this);
	}

	public static FrameHeader parse(byte[] data, ChunkLength chunkLength)
	{
		try
		{
			int type = ByteReader.readUInt16(data, 0, false);
			int flags = ByteReader.readUInt16(data, 2, false);
			long length = ByteReader.readUInt32(data, 4, false);
			long timestamp = ByteReader.readUInt32(data, 8, false);

			// Reports the 12 bytes consumed so the caller can advance past the header.
			chunkLength.setValue(12);

			return new FrameHeader(type, flags, length, timestamp);
		}
		catch (Exception ex)
		{
			// Any exception during reading reports 0 bytes consumed and yields null, which callers
			// must check.
			chunkLength.setValue(0);

			return null;
		}
	}

	public FrameHeader(int type, int flags, long length, long timestamp)
	{
		setType(type);
		setFlags(flags);
		setLength(length);
		setTimestamp(timestamp);
	}
}
