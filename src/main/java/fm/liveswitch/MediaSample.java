package fm.liveswitch;

/**
 * An audio frame.
 */
public class MediaSample extends BufferedFrame<ProcessorMetadata, PipeEvent, AudioCodec, MediaSample> {
    public MediaSample() {
    }

    public MediaSample(ProcessorMetadata buffer) {
        super(buffer);
    }

    public MediaSample(long sampleTime, ProcessorMetadata buffer) {
        super(buffer);
        setSampleTime(sampleTime);
    }

    @Override
    public MediaSample newFrame() {
        return new MediaSample();
    }

    @Override
    protected PipeEvent createBufferCollection() {
        return new PipeEvent();
    }

    @Override
    public String toString() {
        return "Audio Frame";
    }
}
