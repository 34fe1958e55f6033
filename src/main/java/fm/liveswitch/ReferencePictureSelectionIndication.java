package fm.liveswitch;

/**
 * Reference picture selection indication (RFC 4585 6.3.3), feedback format 3.
 */
public class ReferencePictureSelectionIndication extends PayloadSpecificFeedbackControlFrame {
    public static int getSubtypeId() {
        return 3;
    }

    public ReferencePictureSelectionIndication(DataBuffer buffer) {
        super(getSubtypeId(), buffer);
    }
}
