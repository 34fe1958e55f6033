/*
 * Reads and writes the fixed 8-byte SHUTDOWN chunk. parse takes only the cumulative TSN at offset
 * 4, and toBytes writes the constant length 8 rather than a computed one.
 */
package fm.liveswitch;

/**
 * SHUTDOWN chunk (type 7): the 4-byte header (length 8) and the cumulative TSN acknowledged.
 */
class SctpShutdownChunk extends SctpChunk {
	private long cumulativeTsnAck;

	public SctpShutdownChunk(long cumulativeTsnAck) {
		super.setType(SctpTypeCodes.getTypeCode7());
		setCumulativeTsnAck(cumulativeTsnAck);
	}

	public static SctpShutdownChunk parse(byte[] data, ChunkLength bytesRead) {
		try {
			// The length field at offset 2 is never read. Success always reports 8 bytes consumed,
			// and data too short to hold the TSN throws into the catch, which gives 0 and null.
			long cumulativeTsnAck = ByteReader.readUInt32(data, 4, false);
			bytesRead.setValue(8);
			return new SctpShutdownChunk(cumulativeTsnAck);
		}
		catch (Exception ex) {
			Log.warn("Could not parse SCTP SHUTDOWN chunk.");
			bytesRead.setValue(0);
			return null;
		}
	}

	@Override
	public byte[] toBytes() {
		ByteWriter writer = new ByteWriter();
		writer.writeByte(getType());
		writer.writeByte(0);
		writer.writeBytes(ByteReader.toUInt16Bytes(8, false));
		writer.writeBytes(ByteReader.toUInt32Bytes(getCumulativeTsnAck(), false));
		return writer.toArray();
	}

	public long getCumulativeTsnAck() {
		return cumulativeTsnAck;
	}

	public void setCumulativeTsnAck(long value) {
		cumulativeTsnAck = value;
	}
}
