/*
 * RTCP picture loss indication, built either new or over an existing buffer. Both constructors
 * pass feedback format 1 to the payload-specific base.
 */
package fm.liveswitch;

/**
 * Picture loss indication (RFC 4585 6.3.1): payload-specific feedback with format 1.
 */
public class PictureLossIndication extends PayloadSpecificFeedbackControlFrame {
    public PictureLossIndication() {
        super(getFeedbackFormat());
    }

    public PictureLossIndication(DataBuffer dataBuffer) {
        super(getFeedbackFormat(), dataBuffer);
    }

    public static int getFeedbackFormat() {
        return 1;
    }
}
