package fm.liveswitch;

/**
 * Transport layer feedback (RFC 4585 6.2): RTCP packet type 205, the format in the count field.
 */
public abstract class TransportLayerFeedbackControlFrame extends PacketHeaderBuffer {
	/**
	 * RTCP packet type 205, used by both constructors.
	 */
	public static int getTypeId() {
		return 205;
	}

	public TransportLayerFeedbackControlFrame(int format) {
		super(format, getTypeId());
	}

	public TransportLayerFeedbackControlFrame(int format, DataBuffer buffer) {
		super(format, getTypeId(), buffer);
	}
}
