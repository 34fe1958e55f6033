/*
 * Reads and writes FORWARD TSN chunks. parse takes the pair count from the length field and fills
 * two parallel arrays. toBytes writes the same layout back from those arrays, so streamSequences
 * needs at least as many entries as streamIds.
 */
package fm.liveswitch;

/**
 * FORWARD TSN chunk (type 192, RFC 3758): the new cumulative TSN, then one 16-bit stream id and
 * 16-bit stream sequence number pair per ordered stream being skipped.
 */
class SctpForwardTsnChunk extends SctpChunk {
	private long newCumulativeTsn;
	private int[] streamIds;
	private int[] streamSequences;

	public SctpForwardTsnChunk(long newCumulativeTsn, int[] streamIds, int[] streamSequences) {
		super.setType(SctpTypeCodes.getTypeCode192());
		setNewCumulativeTsn(newCumulativeTsn);
		setStreamIds(streamIds);
		setStreamSequences(streamSequences);
	}

	/**
	 * The pair count comes from the length field: (length - 8) / 4. Input shorter than that gives
	 * bytesRead 0 and a null result.
	 */
	public static SctpForwardTsnChunk parse(byte[] data, ChunkLength bytesRead) {
		try {
			int length = ByteReader.readUInt16(data, 2, false);
			long newCumulativeTsn = ByteReader.readUInt32(data, 4, false);
			// A length of 16 gives (16 - 8) / 4 = 2 pairs, read from bytes 8 to 15.
			int[] streamIds = new int[(length - 8) / 4];
			int[] streamSequences = new int[streamIds.length];
			for (int i = 0; i < streamIds.length; i++) {
				// In pair i the stream id sits at 8 + 4i and its sequence number 2 bytes later.
				streamIds[i] = ByteReader.readUInt16(data, 8 + 4 * i, false);
				streamSequences[i] = ByteReader.readUInt16(data, 10 + 4 * i, false);
			}
			// bytesRead covers the declared length plus any padding getPaddingLength adds.
			bytesRead.setValue(length + SctpChunk.getPaddingLength(length));
			return new SctpForwardTsnChunk(newCumulativeTsn, streamIds, streamSequences);
		}
		catch (Exception ex) {
			Log.warn("Could not parse SCTP FORWARD TSN chunk.");
			// Any read past the input or bad length ends here, so callers see 0 bytes consumed.
			bytesRead.setValue(0);
			return null;
		}
	}

	@Override
	public byte[] toBytes() {
		ByteWriter writer = new ByteWriter();
		writer.writeByte(getType());
		// The flags byte is always written as zero.
		writer.writeByte(0);
		// The length is 8 bytes of header and TSN plus 4 per pair, always a multiple of 4, and no
		// padding is appended.
		writer.writeBytes(ByteReader.toUInt16Bytes(8 + 4 * getStreamIds().length, false));
		writer.writeBytes(ByteReader.toUInt32Bytes(getNewCumulativeTsn(), false));
		for (int i = 0; i < getStreamIds().length; i++) {
			writer.writeBytes(ByteReader.toUInt16Bytes(getStreamIds()[i], false));
			writer.writeBytes(ByteReader.toUInt16Bytes(getStreamSequences()[i], false));
		}
		return writer.toArray();
	}

	public long getNewCumulativeTsn() {
		return newCumulativeTsn;
	}

	public void setNewCumulativeTsn(long value) {
		newCumulativeTsn = value;
	}

	public int[] getStreamIds() {
		return streamIds;
	}

	public void setStreamIds(int[] value) {
		streamIds = value;
	}

	public int[] getStreamSequences() {
		return streamSequences;
	}

	public void setStreamSequences(int[] value) {
		streamSequences = value;
	}
}
