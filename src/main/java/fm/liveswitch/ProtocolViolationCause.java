package fm.liveswitch;

/**
 * Error cause 13: additional information about the violation, which may be empty.
 */
class ProtocolViolationCause extends Packet2 {
	private byte[] information;

	public ProtocolViolationCause(byte[] information) {
		super.setType(13);
		setInformation(information);
	}

	public static ProtocolViolationCause parse(byte[] data, ChunkLength chunkLength) {
		byte[] information = Packet2.readCauseData(data, chunkLength);
		return information == null ? null : new ProtocolViolationCause(information);
	}

	@Override
	public byte[] toBytes() {
		return Packet2.writeCause(getType(), getInformation());
	}

	public byte[] getInformation() {
		return information;
	}

	public void setInformation(byte[] value) {
		information = value;
	}
}
