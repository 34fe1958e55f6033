package fm.liveswitch;

public abstract class TransportFeedbackPacket2 extends PacketHeaderBuffer {
	/**
	 * RTCP packet type 205, used by both constructors.
	 */
	public static int getTypeId() {
		return 205;
	}

	public TransportFeedbackPacket2(int format) {
		super(format, getTypeId());
	}

	public TransportFeedbackPacket2(int format, DataBuffer buffer) {
		super(format, getTypeId(), buffer);
	}
}
