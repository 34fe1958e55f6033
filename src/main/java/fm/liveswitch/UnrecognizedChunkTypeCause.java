/*
 * Holds an SCTP error cause of type 6 that carries a raw chunk. parse reads the cause body with
 * readCauseData and returns null when that gives null. toBytes writes the type and chunk back
 * through writeCause.
 */
package fm.liveswitch;

/**
 * Error cause 6: the chunk whose type was not recognized, header included.
 */
class UnrecognizedChunkTypeCause extends SctpErrorCause {
	private byte[] chunk;

	public UnrecognizedChunkTypeCause(byte[] chunk) {
		super.setType(6);
		setChunk(chunk);
	}

	public static UnrecognizedChunkTypeCause parse(byte[] data, ChunkLength chunkLength) {
		byte[] chunk = SctpErrorCause.readCauseData(data, chunkLength);
		return chunk == null ? null : new UnrecognizedChunkTypeCause(chunk);
	}

	@Override
	public byte[] toBytes() {
		return SctpErrorCause.writeCause(getType(), getChunk());
	}

	public byte[] getChunk() {
		return chunk;
	}

	public void setChunk(byte[] value) {
		chunk = value;
	}
}
