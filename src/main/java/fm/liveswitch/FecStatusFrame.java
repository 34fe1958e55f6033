package fm.liveswitch;

/**
 * Application layer feedback (RFC 4585 6.4), feedback format 15.
 */
public class FecStatusFrame extends PayloadSpecificFeedbackControlFrame {
    public static int getSubtypeId() {
        return 15;
    }

    public FecStatusFrame(DataBuffer buffer) {
        super(getSubtypeId(), buffer);
    }
}
