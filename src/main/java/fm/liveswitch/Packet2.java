package fm.liveswitch;

abstract class Packet2 {
	private int type;

	protected Packet2() {
	}

	/**
	 * Reads the cause from offset to the end of buffer and reports its size through chunkLength.
	 * On any failure or unknown type code, chunkLength is set to 0 and null is returned.
	 */
	public static Packet2 parse(byte[] buffer, int offset, ChunkLength chunkLength) {
		byte[] data;
		int type;
		try {
			// The slice is copied so each subclass parses from index 0. Offsets inside a cause are
			// therefore relative to the start of the cause, not to buffer.
			data = new byte[ArrayLengths.byteLength(buffer) - offset];
			ArrayUtil.copy(buffer, offset, data, 0, ArrayLengths.byteLength(data));
			type = ByteReader.readVarInt(data, 0, false);
		}
		catch (Exception ex) {
			chunkLength.setLength(0);
			return null;
		}

		// The leading type code selects the concrete subclass.
		if (type == 1) {
			return InvalidStreamIdentifierCause.parse(data, chunkLength);
		}
		else if (type == 2) {
			return MissingMandatoryParameterCause.parse(data, chunkLength);
		}
		else if (type == 3) {
			return StaleCookieCause.parse(data, chunkLength);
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
			return InvalidMandatoryParameterCause.parse(data, chunkLength);
		}
		else if (type == 8) {
			return UnrecognizedParametersCause.parse(data, chunkLength);
		}
		else if (type == 9) {
			return NoUserDataCause.parse(data, chunkLength);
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
}
