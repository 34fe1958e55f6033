package fm.liveswitch;

/**
 * An audio buffer: PCM or encoded audio data in an audio codec's format.
 */
public class ProcessorMetadata extends DataBuffer2<AudioCodec, ProcessorMetadata> {
    protected ProcessorMetadata() {
    }

    public ProcessorMetadata(DataBuffer dataBuffer, AudioCodec format) {
        super(dataBuffer, format);
    }

    /** Ready once it holds data. */
    @Override
    public boolean isReady() {
        return getDataBuffers() != null;
    }

    @Override
    protected ProcessorMetadata createEmpty() {
        return new ProcessorMetadata();
    }

    private double gain = 1.0;

    /**
     * The gain the PCM samples are to be played at; 1.0 leaves them as they are.
     */
    public void setGain(double value) {
        this.gain = value;
    }

    private boolean silent;

    /**
     * Marks the buffer as inserted silence rather than received audio.
     */
    public void setSilent(boolean value) {
        this.silent = value;
    }
}
