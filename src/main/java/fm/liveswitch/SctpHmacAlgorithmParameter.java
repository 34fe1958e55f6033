package fm.liveswitch;

/**
 * Requested HMAC Algorithm parameter (RFC 4895): 16-bit HMAC identifiers, kept as raw bytes.
 */
class SctpHmacAlgorithmParameter extends SctpVariableParameter {
	public SctpHmacAlgorithmParameter(byte[] value) {
		super(32772, value);
	}

	public static SctpHmacAlgorithmParameter parse(byte[] data, ChunkLength bytesRead) {
		SctpVariableParameter parameter = SctpVariableParameter.parse(data, bytesRead);
		return parameter == null ? null : new SctpHmacAlgorithmParameter(parameter.getValue());
	}
}
