package fm.liveswitch;

/**
 * Random parameter (RFC 4895): the peer's random number for SCTP-AUTH keys.
 */
class SctpRandomParameter extends SctpVariableParameter {
	public SctpRandomParameter(byte[] value) {
		super(32770, value);
	}

	public static SctpRandomParameter parse(byte[] data, ChunkLength bytesRead) {
		SctpVariableParameter parameter = SctpVariableParameter.parse(data, bytesRead);
		return parameter == null ? null : new SctpRandomParameter(parameter.getValue());
	}
}
