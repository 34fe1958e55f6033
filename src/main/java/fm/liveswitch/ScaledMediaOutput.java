/*
 * Audio pipe stage that may set the gain on each frame's PCM buffer before passing the frame on.
 */
package fm.liveswitch;

public abstract class ScaledMediaOutput extends MediaPipeBase<PipeGroupOptions, PipeItemList, PipeItem, ScaledMediaOutput, MediaSample, AudioBuffer, PipeEvent, AudioCodec> implements PipeItem, PipeConsumer {

    /**
     * scale starts at 1.0 in both constructors and has no setter here. The gain is therefore
     * changed only when a subclass overrides getScale.
     */
    private double scale;
    public double getScale() {
        return this.scale;
    }

    @Override
    public boolean pushFrame(MediaSample frame) {
        // ensureFormat runs before getInputFormat is read. The gain is touched only for PCM input
        // that has a buffer under the PCM name, and the frame is forwarded in every case.
        super.ensureFormat(frame);
        if (super.getInputFormat().isPcm()) {
            AudioBuffer metadata = frame.findBufferByName(AudioCodec.getPcmName());
            if (metadata != null) {
                if (this.getScale() != 1.0) {
                    metadata.setGain(this.getScale());
                }
            }
        }
        return super.pushFrame(frame);
    }

    public ScaledMediaOutput() {
        this.scale = 1.0;
    }
    public ScaledMediaOutput(AudioCodec audioCodec) {
        super(audioCodec);
        this.scale = 1.0;
    }

    @Override
    protected PipeItemList createOutputCollection(PipeItem input) {
        return new PipeItemList(input);
    }
}
