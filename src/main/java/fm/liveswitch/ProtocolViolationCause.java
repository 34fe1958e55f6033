/*
 * Wraps the data of SCTP error cause 13 as a raw byte array, leaving the code-and-length framing
 * and the padding to the shared SctpErrorCause helpers in both directions.
 */
package fm.liveswitch;

/**
 * Error cause 13: additional information about the violation, which may be empty.
 */
class ProtocolViolationCause extends SctpErrorCause {
	private byte[] information;

	public ProtocolViolationCause(byte[] information) {
		super.setType(13);
		setInformation(information);
	}

	public static ProtocolViolationCause parse(byte[] data, ChunkLength chunkLength) {
		byte[] information = SctpErrorCause.readCauseData(data, chunkLength);
		// A null from readCauseData, which has already set the byte count to 0, becomes a null
		// cause.
		return information == null ? null : new ProtocolViolationCause(information);
	}

	@Override
	public byte[] toBytes() {
		return SctpErrorCause.writeCause(getType(), getInformation());
	}

	public byte[] getInformation() {
		return information;
	}

	public void setInformation(byte[] value) {
		information = value;
	}
}
