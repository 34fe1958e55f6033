/*
 * Holds an SCTP error cause of type 12 that carries raw reason bytes. parse reads the body with
 * readCauseData and gives null when that gives null. toBytes writes the type and reason through
 * writeCause.
 */
package fm.liveswitch;

/**
 * Error cause 12: the upper layer's reason for the abort, which may be empty.
 */
class UserInitiatedAbortCause extends SctpErrorCause {
	private byte[] reason;

	public UserInitiatedAbortCause(byte[] reason) {
		super.setType(12);
		setReason(reason);
	}

	public static UserInitiatedAbortCause parse(byte[] data, ChunkLength chunkLength) {
		byte[] reason = SctpErrorCause.readCauseData(data, chunkLength);
		return reason == null ? null : new UserInitiatedAbortCause(reason);
	}

	@Override
	public byte[] toBytes() {
		return SctpErrorCause.writeCause(getType(), getReason());
	}

	public byte[] getReason() {
		return reason;
	}

	public void setReason(byte[] value) {
		reason = value;
	}
}
