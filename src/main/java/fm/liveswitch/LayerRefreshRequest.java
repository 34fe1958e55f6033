package fm.liveswitch;

/**
 * Layer refresh request (RFC 9395), feedback format 10.
 */
public class LayerRefreshRequest extends PayloadSpecificFeedbackControlFrame {
    public static int getFeedbackFormat() {
        return 10;
    }

    public LayerRefreshRequest(DataBuffer buffer) {
        super(getFeedbackFormat(), buffer);
    }
}
