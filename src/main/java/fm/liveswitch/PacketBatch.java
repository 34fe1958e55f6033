package fm.liveswitch;

/**
 * Packet array and timestamp are stored and returned as given, not copied.
 */
class PacketBatch {
	private FrameBuffer2[] packets;

	public FrameBuffer2[] getPackets() {
		return packets;
	}

	public void setPackets(FrameBuffer2[] value) {
		packets = value;
	}

	private long timestamp;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long value) {
		timestamp = value;
	}
}
