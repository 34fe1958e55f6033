package fm.liveswitch.opus;

/**
 * The bitrate range of the Opus codec (RFC 6716), in kbit/s.
 */
public class OpusInfo {
    public int getMinBitrate() {
        return 6;
    }

    public int getMaxBitrate() {
        return 510;
    }
}
