/*
 * Pairs an array of control frames with a timestamp; setPackets stores the caller's array
 * reference, not a copy.
 */
package fm.liveswitch;

class PacketBatch {
	private ControlFrame[] packets;

	public ControlFrame[] getPackets() {
		return packets;
	}

	public void setPackets(ControlFrame[] value) {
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
