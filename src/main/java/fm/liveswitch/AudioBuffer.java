package fm.liveswitch;

/**
 * An audio buffer: PCM or encoded audio data in an audio codec's format.
 */
public class AudioBuffer extends MediaBufferBase<AudioCodec, AudioBuffer> {
    protected AudioBuffer() {
    }

    public AudioBuffer(DataBuffer dataBuffer, AudioCodec format) {
        super(dataBuffer, format);
    }

    /** Ready once it holds data. */
    @Override
    public boolean isReady() {
        return getDataBuffers() != null;
    }

    @Override
    protected AudioBuffer createEmpty() {
        return new AudioBuffer();
    }

    private double gain = 1.0;

    /**
     * The gain the PCM samples are to be played at; 1.0 leaves them as they are.
     */
    public void setGain(double value) {
        this.gain = value;
    }

    /**
     * Multiplies each 16-bit sample by the factor, held to the 16-bit range; 1.0 leaves them as
     * they are.
     */
    public void scale(double factor) {
        if (factor == 1.0) {
            return;
        }
        for (DataBuffer data : getDataBuffers()) {
            for (int i = 0; i + 1 < data.getLength(); i += 2) {
                int value = (int) Math.round(data.readShort(i) * factor);
                data.writeShort(Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value)), i);
            }
        }
    }

    private boolean silent;

    /**
     * Marks the buffer as inserted silence rather than received audio.
     */
    public void setSilent(boolean value) {
        this.silent = value;
    }
}
