package fm.liveswitch.sdp.rtp;

/**
 * Names of the RTP media-level attributes read by the streams.
 */
public abstract class RtpMediaKind
{
    public static String msid()
    {
        return "msid";
    }
}
