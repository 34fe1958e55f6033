/*
 * Builds, parses and serializes an 8-byte error cause of type 3 whose last four bytes carry the
 * staleBy value.
 */
package fm.liveswitch;

class SctpStaleCookieError extends SctpErrorCause {
	public SctpStaleCookieError(OptionalLong staleBy) {
		super.setType(3);
		// A missing value is stored as 0.
		setStaleBy(staleBy.isPresent() ? staleBy.getValue() : 0);

		// Logs on every construction, including each successful parse.
		Log.debug(Strings.format("SCTP Error: stale cookie by {0}", staleBy.toString()));
	}

	public static byte[] serialize(SctpStaleCookieError error) {
		ByteWriter bytes = new ByteWriter();
		bytes.writeBytes(ByteReader.toUInt16Bytes(error.getType(), false));
		bytes.writeBytes(ByteReader.toUInt16Bytes(8, false));
		bytes.writeBytes(ByteReader.toUInt32Bytes(error.getStaleBy(), false));

		return bytes.toArray();
	}

	public static SctpStaleCookieError parse(byte[] data, ChunkLength bytesRead) {
		try {
			// Set before reading so that the catch block can reset it to 0. On success the cause
			// always counts as 8 bytes, and the length field at offset 2 is not read.
			bytesRead.setValue(8);
			return new SctpStaleCookieError(
				new OptionalLong(ByteReader.readUInt32(data, 4, false))
			);
		}
		catch (Exception ex) {
			bytesRead.setValue(0);
			return null;
		}
	}

	@Override
	public byte[] toBytes() {
		return serialize(this);
	}

	private long staleBy;

	public long getStaleBy() {
		return staleBy;
	}

	public void setStaleBy(long value) {
		staleBy = value;
	}
}
