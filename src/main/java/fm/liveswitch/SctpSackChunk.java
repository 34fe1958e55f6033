/*
 * Reads and writes SACK chunks. parse takes the gap block and duplicate TSN counts from offsets 12
 * and 14 and reads exactly that many 4-byte entries after offset 16. toBytes computes the length
 * from the array sizes rather than keeping a stored value.
 */
package fm.liveswitch;

/**
 * SACK chunk (type 3): cumulative TSN ack, advertised receiver window, the gap ack block and
 * duplicate TSN counts, then the gap blocks (16-bit start and end offsets from the cumulative TSN)
 * and the duplicate TSNs.
 */
class SctpSackChunk extends SctpChunk {
	private long cumulativeTsnAck;
	private long advertisedWindow;
	private int[][] gapBlocks;
	private long[] duplicateTsns;

	public SctpSackChunk(long cumulativeTsnAck, long advertisedWindow, int[][] gapBlocks, long[] duplicateTsns) {
		super.setType(SctpTypeCodes.getTypeCode3());
		setCumulativeTsnAck(cumulativeTsnAck);
		setAdvertisedWindow(advertisedWindow);
		setGapBlocks(gapBlocks);
		setDuplicateTsns(duplicateTsns);
	}

	/**
	 * The counts at offsets 12 and 14 decide how much is read; input too short for them gives
	 * bytesRead 0 and a null result.
	 */
	public static SctpSackChunk parse(byte[] data, ChunkLength bytesRead) {
		try {
			int length = ByteReader.readUInt16(data, 2, false);
			long cumulativeTsnAck = ByteReader.readUInt32(data, 4, false);
			long advertisedWindow = ByteReader.readUInt32(data, 8, false);
			// The array sizes come straight from the wire. If the data is shorter than the counts
			// claim, a read throws and the catch returns null.
			int[][] gapBlocks = new int[ByteReader.readUInt16(data, 12, false)][];
			long[] duplicateTsns = new long[ByteReader.readUInt16(data, 14, false)];
			int offset = 16;
			// Gap blocks and duplicate TSNs share one offset, so the duplicates begin right after
			// the last block. With 2 blocks and 1 duplicate, the blocks occupy bytes 16 to 23 and
			// the duplicate 24 to 27.
			for (int i = 0; i < gapBlocks.length; i++, offset += 4) {
				gapBlocks[i] = new int[] { ByteReader.readUInt16(data, offset, false), ByteReader.readUInt16(data, offset + 2, false) };
			}
			for (int i = 0; i < duplicateTsns.length; i++, offset += 4) {
				duplicateTsns[i] = ByteReader.readUInt32(data, offset, false);
			}
			// The consumed count comes from the length field, not from how far the loops read. A
			// length that disagrees with the counts still sets bytesRead from the length field.
			bytesRead.setValue(length + SctpChunk.getPaddingLength(length));
			return new SctpSackChunk(cumulativeTsnAck, advertisedWindow, gapBlocks, duplicateTsns);
		}
		catch (Exception ex) {
			Log.warn("Could not parse SCTP SACK chunk.");
			bytesRead.setValue(0);
			return null;
		}
	}

	@Override
	public byte[] toBytes() {
		ByteWriter writer = new ByteWriter();
		writer.writeByte(getType());
		writer.writeByte(0);
		// Every entry is 4 bytes, so the total stays a multiple of 4 and needs no padding. With 2
		// blocks and 1 duplicate, the length is 16 + 8 + 4 = 28.
		writer.writeBytes(ByteReader.toUInt16Bytes(16 + 4 * getGapBlocks().length + 4 * getDuplicateTsns().length, false));
		writer.writeBytes(ByteReader.toUInt32Bytes(getCumulativeTsnAck(), false));
		writer.writeBytes(ByteReader.toUInt32Bytes(getAdvertisedWindow(), false));
		writer.writeBytes(ByteReader.toUInt16Bytes(getGapBlocks().length, false));
		writer.writeBytes(ByteReader.toUInt16Bytes(getDuplicateTsns().length, false));
		// Each inner array must hold at least two values, read as start then end. Both are written
		// as unsigned 16-bit offsets.
		for (int[] block : getGapBlocks()) {
			writer.writeBytes(ByteReader.toUInt16Bytes(block[0], false));
			writer.writeBytes(ByteReader.toUInt16Bytes(block[1], false));
		}
		for (long tsn : getDuplicateTsns()) {
			writer.writeBytes(ByteReader.toUInt32Bytes(tsn, false));
		}
		return writer.toArray();
	}

	public long getCumulativeTsnAck() {
		return cumulativeTsnAck;
	}

	public void setCumulativeTsnAck(long value) {
		cumulativeTsnAck = value;
	}

	public long getAdvertisedWindow() {
		return advertisedWindow;
	}

	public void setAdvertisedWindow(long value) {
		advertisedWindow = value;
	}

	public int[][] getGapBlocks() {
		return gapBlocks;
	}

	public void setGapBlocks(int[][] value) {
		gapBlocks = value;
	}

	public long[] getDuplicateTsns() {
		return duplicateTsns;
	}

	public void setDuplicateTsns(long[] value) {
		duplicateTsns = value;
	}
}
