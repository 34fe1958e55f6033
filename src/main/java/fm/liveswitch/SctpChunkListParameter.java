package fm.liveswitch;

/**
 * Chunk List parameter (RFC 4895): the chunk types the peer wants authenticated, one byte each.
 */
class SctpChunkListParameter extends SctpVariableParameter {
	public SctpChunkListParameter(byte[] value) {
		super(32771, value);
	}

	public static SctpChunkListParameter parse(byte[] data, ChunkLength bytesRead) {
		SctpVariableParameter parameter = SctpVariableParameter.parse(data, bytesRead);
		return parameter == null ? null : new SctpChunkListParameter(parameter.getValue());
	}
}
