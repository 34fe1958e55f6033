/*
 * Holds an SCTP error cause of type 8 that carries raw parameter bytes. parse takes the cause body
 * from readCauseData and returns null when that yields null. toBytes rebuilds the cause from its
 * type and parameters through writeCause.
 */
package fm.liveswitch;

/**
 * Error cause 8: the unrecognized parameters copied from the INIT ACK.
 */
class UnrecognizedParametersCause extends SctpErrorCause {
	private byte[] parameters;

	public UnrecognizedParametersCause(byte[] parameters) {
		super.setType(8);
		setParameters(parameters);
	}

	public static UnrecognizedParametersCause parse(byte[] data, ChunkLength chunkLength) {
		byte[] parameters = SctpErrorCause.readCauseData(data, chunkLength);
		return parameters == null ? null : new UnrecognizedParametersCause(parameters);
	}

	@Override
	public byte[] toBytes() {
		return SctpErrorCause.writeCause(getType(), getParameters());
	}

	public byte[] getParameters() {
		return parameters;
	}

	public void setParameters(byte[] value) {
		parameters = value;
	}
}
