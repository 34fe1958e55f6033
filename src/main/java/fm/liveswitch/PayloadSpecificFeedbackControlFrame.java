package fm.liveswitch;

/**
 * Payload-specific feedback (RFC 4585 6.3): RTCP packet type 206, the format in the count field.
 */
public abstract class PayloadSpecificFeedbackControlFrame extends PacketHeaderBuffer {
    public static int getTypeId() {
        return 206;
    }

    public PayloadSpecificFeedbackControlFrame(int format) {
        super(format, getTypeId());
    }

    public PayloadSpecificFeedbackControlFrame(int format, DataBuffer buffer) {
        super(format, getTypeId(), buffer);
    }
}
