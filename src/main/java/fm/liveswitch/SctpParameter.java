package fm.liveswitch;

/**
 * A type-length-value parameter of an INIT or INIT ACK chunk, also carried inside error causes.
 * The two high bits of a type say what to do when it is not recognized: 00 stop processing, 01
 * stop and report, 10 skip, 11 skip and report.
 */
abstract class SctpParameter {
	private int type;

	protected SctpParameter() {
	}

	/**
	 * Copies the input from offset to its end and dispatches on the 16-bit type. If the copy fails,
	 * bytesRead is set to 0 and null is returned; otherwise the chosen parser sets bytesRead,
	 * padding included.
	 */
	public static SctpParameter parse(byte[] inputData, int offset, ChunkLength bytesRead) {
		byte[] data;
		int type;
		try {
			data = new byte[ArrayLengths.byteLength(inputData) - offset];
			ArrayUtil.copy(inputData, offset, data, 0, ArrayLengths.byteLength(data));
			type = ByteReader.readUInt16(data, 0, false);
		} catch (Exception ex) {
			Log.error("SCTP: could not read SCTP parameter");
			bytesRead.setValue(0);
			return null;
		}

		if (type == 1) {
			return HeartbeatInfoChunkParameter.parse(data, bytesRead);
		}
		else if (type == 7) {
			return SctpStateCookieParameter.parse(data, bytesRead);
		}
		else if (type == 9) {
			return CookiePreservativeParameter.parse(data, bytesRead);
		}
		else if (type == 12) {
			return SupportedAddressTypesParameter.parse(data, bytesRead);
		}
		else if (type == 32770) {
			return SctpRandomParameter.parse(data, bytesRead);
		}
		else if (type == 32771) {
			return SctpChunkListParameter.parse(data, bytesRead);
		}
		else if (type == 32772) {
			return SctpHmacAlgorithmParameter.parse(data, bytesRead);
		}
		else if (type == 32776) {
			return SupportedExtensionsParameter.fromBytes(data, bytesRead);
		}
		else if (type == 49152) {
			return ForwardTsnSupportedParameter.decode(data, bytesRead);
		}
		else {
			return SctpVariableParameter.parse(data, bytesRead);
		}
	}

	/**
	 * True for the skip-and-report types (high bits 11).
	 */
	public static boolean isReportableType(int type) {
		return (type & 0xC000) == 0xC000;
	}

	public abstract byte[] toBytes();

	public boolean stopsProcessing() {
		return (getType() & 0x8000) == 0;
	}

	/**
	 * True for the stop-and-report types (high bits 01).
	 */
	public boolean isReportable() {
		return (getType() & 0xC000) == 0x4000;
	}

	public int getType() {
		return type;
	}

	protected void setType(int value) {
		type = value;
	}
}
