package fm.liveswitch;

/**
 * Holds the codec settings an encoder is made with.
 */
public class EncoderWrapper {
    private AudioCodec settings;

    public EncoderWrapper(AudioCodec settings) {
        this.settings = settings;
    }
}
