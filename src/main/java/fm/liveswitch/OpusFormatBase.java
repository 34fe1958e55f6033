package fm.liveswitch;

/**
 * An Opus codec format with a settable bitrate (kbit/s; -1 when unset).
 */
public abstract class OpusFormatBase extends AudioCodec {
    private int bitrate = -1;

    protected OpusFormatBase(int clockRate, int channels) {
        super(getOpusName(), clockRate, channels);
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int value) {
        bitrate = value;
    }
}
