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
}
