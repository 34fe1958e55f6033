package fm.liveswitch;

/**
 * Opus as carried over RTP (RFC 7587): always a 48000 Hz clock and two channels.
 */
public class OpusFormat extends OpusFormatBase {
    public OpusFormat() {
        super(48000, 2);
    }
}
