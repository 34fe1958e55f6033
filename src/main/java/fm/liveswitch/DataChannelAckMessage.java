/*
 * read ignores the buffer and returns a new message, and toBytes writes only the type byte set in
 * the constructor.
 */
package fm.liveswitch;

/**
 * DATA_CHANNEL_ACK message: the single message-type byte 2.
 */
class DataChannelAckMessage extends DataChannelMessage {
	public DataChannelAckMessage() {
		super.setChannelType(2);
	}

	public static DataChannelAckMessage read(DataBuffer buf) {
		return new DataChannelAckMessage();
	}

	public byte[] toBytes() {
		return new byte[] { ArrayUtil.toByte(getChannelType()) };
	}
}
