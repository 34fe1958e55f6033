/*
 * The constructor gives the base class the subtype from getSubtypeId() along with the buffer; no
 * state is added here.
 */
package fm.liveswitch;

/**
 * Application layer feedback (RFC 4585 6.4), feedback format 15.
 */
public class ApplicationLayerFeedback extends PayloadSpecificFeedbackControlFrame {
    public static int getSubtypeId() {
        return 15;
    }

    public ApplicationLayerFeedback(DataBuffer buffer) {
        super(getSubtypeId(), buffer);
    }
}
