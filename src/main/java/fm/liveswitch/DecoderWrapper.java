package fm.liveswitch;

/**
 * Holds the codec settings a decoder is made with.
 */
public class DecoderWrapper {
    private AudioCodec settings;

    public DecoderWrapper(AudioCodec settings) {
        this.settings = settings;
    }
}
