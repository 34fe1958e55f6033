/*
 * Base type for SCTP chunks, plus the static entry point that turns raw bytes into a concrete
 * chunk. parse copies the bytes from the given offset onward and dispatches on the first byte to
 * the matching subclass parser. The ChunkLength out-parameter carries back how many bytes were
 * consumed. Subclasses set their type and flags through the protected setters and serialize
 * through toBytes, and the padding helpers align output to four-byte boundaries.
 */
package fm.liveswitch;

abstract class SctpChunk {
	/**
	 * Returns how many bytes bring length up to the next multiple of four: length 5 leaves
	 * remainder 1 and needs 3 bytes, length 8 needs 0.
	 */
	public static int getPaddingLength(int length) {
		int rem = length % 4;
		return rem == 0 ? 0 : 4 - rem;
	}

	public static void writePadding(ByteWriter writer) {
		// Pads against the writer's whole current length, so it aligns the end of everything
		// written so far; the new array holds only zero bytes.
		byte[] paddingBytes = new byte[getPaddingLength(writer.getLength())];
		writer.writeBytes(paddingBytes);
	}

	public static SctpChunk parse(byte[] inputData, int offset, ChunkLength bytesRead) {
		byte[] data;
		try {
			// Copies from offset to the end so that subclass parsers can read at fixed positions
			// from index 0. An offset past the end makes the array size negative and lands in the
			// catch block.
			data = new byte[ArrayLengths.byteLength(inputData) - offset];
			ArrayUtil.copy(inputData, offset, data, 0, ArrayLengths.byteLength(data));
		} catch (Exception ex) {
			Log.error("SCTP: could not read SCTP packet");
			// A null chunk together with zero consumed bytes is the failure signal callers
			// receive.
			bytesRead.setValue(0);
			return null;
		}

		SctpChunk chunk = null;

		// the first byte selects the chunk type
		if (data[0] == SctpTypeCodes.getTypeCode6()) {
			chunk = SctpAbortChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode11()) {
			chunk = SctpCookieAckChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode10()) {
			chunk = SctpCookieEchoChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode0()) {
			chunk = SctpDataChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode9()) {
			chunk = SctpErrorChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode4()) {
			chunk = SctpHeartbeatRequestChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode5()) {
			chunk = SctpHeartbeatAckChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode1()) {
			chunk = SctpInitChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode2()) {
			chunk = SctpInitAckChunk.parseInitAck(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode3()) {
			chunk = SctpSackChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode7()) {
			chunk = SctpShutdownChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode8()) {
			chunk = HeartbeatChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode14()) {
			chunk = SctpShutdownCompleteChunk.parse(data, bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode132()) {
			chunk = PaddingChunk.parse(data,bytesRead);
		}
		else if (data[0] == SctpTypeCodes.getTypeCode192()) {
			chunk = SctpForwardTsnChunk.parse(data, bytesRead);
		}
		else {
			// Unknown types are still consumed by a generic parser rather than rejected. The byte
			// is signed, so type codes above 127 are logged as negative numbers.
			Log.debug(Strings.format("SCTP received unrecognized chunk type {0}", ValueFormatter.format((int)data[0])));
			chunk = UnknownSctpChunk.parseUnknownChunk(data, bytesRead);
		}
		return chunk;
	}

	/**
	 * Left unset by parse, so callers assign it after parsing.
	 */
	private SctpAssociation association;
	private int type;
	private boolean complete;

	protected SctpChunk() {
	}

	public abstract byte[] toBytes();

	/**
	 * Only the low byte of the type is tested; the cast discards any higher bits before masking.
	 */
	public boolean isHighBitClear() {
		return ((byte)getType() & 0x80) != 0x80;
	}

	/**
	 * Example: type 0xC1 has both top bits set, so isHighBitClear returns false and isBit40Set
	 * returns true, while type 0x00 gives true and false.
	 */
	public boolean isBit40Set() {
		return ((byte)getType() & 0x40) == 0x40;
	}

	public SctpAssociation getAssociation() {
		return association;
	}

	public int getType() {
		return type;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setAssociation(SctpAssociation value) {
		association = value;
	}

	protected void setType(int value) {
		type = value;
	}

	protected void setComplete(boolean value) {
		complete = value;
	}

	private boolean dataChunk;
	private boolean controlChunk;

	protected void setDataChunk(boolean value) {
		dataChunk = value;
	}

	protected void setControlChunk(boolean value) {
		controlChunk = value;
	}
}
