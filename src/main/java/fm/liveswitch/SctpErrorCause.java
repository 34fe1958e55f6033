/*
 * Base class for SCTP error causes. parse reads a 16-bit cause code at the offset and passes the
 * bytes from there onward to the subclass for codes 1 to 13. Short input or an unknown code sets
 * chunkLength to 0 and returns null. Subclasses use readCauseData and writeCause to handle the
 * shared 4-byte code and length header and the padding.
 */
package fm.liveswitch;

abstract class SctpErrorCause {
	private int type;

	protected SctpErrorCause() {
	}

	public static SctpErrorCause parse(byte[] buffer, int offset, ChunkLength chunkLength) {
		byte[] data;
		int type;
		try {
			// Everything from the offset to the end of the buffer is copied, not just this cause;
			// the subclass finds the cause's end from its length field. An offset past the end
			// fails the allocation and is caught below.
			data = new byte[ArrayLengths.byteLength(buffer) - offset];
			ArrayUtil.copy(buffer, offset, data, 0, ArrayLengths.byteLength(data));
			type = ByteReader.readUInt16(data, 0, false);
		}
		catch (Exception ex) {
			// A length of 0 tells the caller that no bytes were consumed.
			chunkLength.setLength(0);
			return null;
		}

		// The leading type code selects the concrete subclass.
		if (type == 1) {
			return SctpInvalidStreamError.parse(data, chunkLength);
		}
		else if (type == 2) {
			return MissingMandatoryParameters.parse(data, chunkLength);
		}
		else if (type == 3) {
			return SctpStaleCookieError.parse(data, chunkLength);
		}
		else if (type == 4) {
			return OutOfResourceCause.parse(data, chunkLength);
		}
		else if (type == 5) {
			return UnresolvableAddressCause.parse(data, chunkLength);
		}
		else if (type == 6) {
			return UnrecognizedChunkTypeCause.parse(data, chunkLength);
		}
		else if (type == 7) {
			return SctpInvalidParameterError.parse(data, chunkLength);
		}
		else if (type == 8) {
			return UnrecognizedParametersCause.parse(data, chunkLength);
		}
		else if (type == 9) {
			return NoUserDataCause.fromBytes(data, chunkLength);
		}
		else if (type == 10) {
			return CookieWhileShuttingDownCause.parse(data, chunkLength);
		}
		else if (type == 11) {
			return RestartWithNewAddressesCause.parse(data, chunkLength);
		}
		else if (type == 12) {
			return UserInitiatedAbortCause.parse(data, chunkLength);
		}
		else if (type == 13) {
			return ProtocolViolationCause.parse(data, chunkLength);
		}
		else {
			chunkLength.setLength(0);
			return null;
		}
	}

	public abstract byte[] toBytes();

	public int getType() {
		return type;
	}

	protected void setType(int value) {
		type = value;
	}

	/**
	 * The cause data after the 4-byte code and length. bytesRead gets the padded cause length; a
	 * length under 4 or past the input gives 0 and null.
	 */
	protected static byte[] readCauseData(byte[] data, ChunkLength bytesRead) {
		try {
			int length = ByteReader.readUInt16(data, 2, false);
			// A declared length under 4 makes a negative array size, and a length past the input
			// fails the copy; both land in the catch below.
			byte[] causeData = new byte[length - 4];
			ArrayUtil.copy(data, 4, causeData, 0, ArrayLengths.byteLength(causeData));
			bytesRead.setValue(length + SctpChunk.getPaddingLength(length));
			return causeData;
		}
		catch (Exception ex) {
			bytesRead.setValue(0);
			return null;
		}
	}

	/**
	 * Code, length (4 plus the data, padding excluded), the data, then padding.
	 */
	protected static byte[] writeCause(int type, byte[] causeData) {
		ByteWriter writer = new ByteWriter();
		writer.writeBytes(ByteReader.toUInt16Bytes(type, false));
		// For 3 data bytes the length field is 7; padding bytes are not counted.
		writer.writeBytes(ByteReader.toUInt16Bytes(ArrayLengths.byteLength(causeData) + 4, false));
		writer.writeBytes(causeData);
		SctpChunk.writePadding(writer);
		return writer.toArray();
	}
}
