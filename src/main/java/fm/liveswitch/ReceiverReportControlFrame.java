package fm.liveswitch;

/**
 * An RTCP receiver report (RFC 3550 6.4.2): the reporter SSRC and its report blocks.
 */
public class ReceiverReportControlFrame extends ReportControlFrame {
    public static int getTypeId() {
        return 201;
    }

    public ReceiverReportControlFrame(DataBuffer buffer) {
        super(getTypeId(), ControlFrame.getMinLength() + ReportControlFrame.getSsrcLength(), buffer);
    }

    public ReceiverReportControlFrame(ReportBlock[] reportBlocks) {
        super(getTypeId(), reportBlocks, ControlFrame.getMinLength() + ReportControlFrame.getSsrcLength());
    }
}
