/*
 * Reads and writes HEARTBEAT ACK chunks through the same readInfo and writeInfo helpers as the
 * HEARTBEAT request chunk, so the two differ only in the type code they carry.
 */
package fm.liveswitch;

/**
 * HEARTBEAT ACK chunk (type 5): the Heartbeat Info parameter of the HEARTBEAT it answers.
 */
class SctpHeartbeatAckChunk extends SctpChunk {
	private HeartbeatInfoChunkParameter info;

	public SctpHeartbeatAckChunk(HeartbeatInfoChunkParameter info) {
		super.setType(SctpTypeCodes.getTypeCode5());
		setInfo(info);
	}

	public static SctpHeartbeatAckChunk parse(byte[] data, ChunkLength bytesRead) {
		HeartbeatInfoChunkParameter info = SctpHeartbeatRequestChunk.readInfo(data, bytesRead);
		// A null from readInfo, which also set bytesRead, gives a null chunk.
		return info == null ? null : new SctpHeartbeatAckChunk(info);
	}

	@Override
	public byte[] toBytes() {
		// The chunk's own type is passed in, so writeInfo stamps this chunk as an ACK.
		return SctpHeartbeatRequestChunk.writeInfo(getType(), getInfo());
	}

	public HeartbeatInfoChunkParameter getInfo() {
		return info;
	}

	public void setInfo(HeartbeatInfoChunkParameter value) {
		info = value;
	}
}
