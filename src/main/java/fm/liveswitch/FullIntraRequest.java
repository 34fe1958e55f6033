/*
 * A payload-specific feedback frame of format 4, built either from a buffer or around one FIR
 * entry.
 */
package fm.liveswitch;

/**
 * Full intra request (RFC 5104 4.3.1), feedback format 4.
 */
public class FullIntraRequest extends PayloadSpecificFeedbackControlFrame {
    public static int getFeedbackFormat() {
        return 4;
    }

    public FullIntraRequest(DataBuffer buffer) {
        super(getFeedbackFormat(), buffer);
    }

    public FullIntraRequest(FirEntry entry) {
        // Makes room for the ControlFrame minimum, the packet header and one 8-byte entry; the
        // recorded length counts only the header and the entry.
        this(DataBuffer.allocate(ControlFrame.getMinLength() + PacketHeaderBuffer.getHeaderSize() + FirEntry.getSize()));
        super.getPayload().writeBufferAt(entry.getBuffer(), 0);
        super.setLength(PacketHeaderBuffer.getHeaderSize() + FirEntry.getSize());
    }
}
