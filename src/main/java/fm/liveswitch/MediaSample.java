/*
 * Audio frame type: BufferedFrame bound to AudioBuffer, with PipeEvent as its buffer collection
 * and AudioCodec as its format.
 */
package fm.liveswitch;

/**
 * An audio frame.
 */
public class MediaSample extends BufferedFrame<AudioBuffer, PipeEvent, AudioCodec, MediaSample> {
    public MediaSample() {
    }

    public MediaSample(AudioBuffer buffer) {
        super(buffer);
    }

    /**
     * The sample time is set after the base constructor has stored the buffer.
     */
    public MediaSample(long sampleTime, AudioBuffer buffer) {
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
