/*
 * Fills gaps in decoded PCM audio with silence. Each sample that reaches applyOutputScale is
 * compared with the previous one: the time between their timestamps, converted to milliseconds
 * with the peer track's clock rate, minus the previous duration gives the gap. While the filter is
 * not synchronized and the gap is positive, a silent clone of that length is passed downstream
 * ahead of the real sample. When synchronized, pushFrame only records the gap in pendingDelay. The
 * first sample to reach applyOutputScale also raises a single FrameDecoded stage event.
 */
package fm.liveswitch;

public abstract class DecodeSyncFilter extends AbstractAudioConnection {
    private static BufferFactory log3 = BufferFactories.forType(DecodeSyncFilter.class);
    /**
     * -1 here and in lastDuration means no PCM sample has been seen yet; computeDelay returns 0
     * until both are set.
     */
    private long lastTimestamp = - 1;
    private int lastDuration = - 1;
    private boolean isSynchronized;
    private int pendingDelay;
    private boolean frameDecodedSent = false;
    private Counter frameBuffer = new Counter();

    public boolean isSynchronizedState() {
        return isSynchronized;
    }

    protected int getPendingDelay() {
        return pendingDelay;
    }

    @Override
    public int getMaxInputBitrate() {
        return - 1;
    }

    public void setSynchronized(boolean value) {
        this.isSynchronized = value;
    }

    protected void setPendingDelay(int value) {
        this.pendingDelay = value;
    }

    public DecodeSyncFilter(AudioCodec inputAudioCodec, AudioCodec outputAudioCodec) {
        super(inputAudioCodec, outputAudioCodec);
        // Starts synchronized for non-PCM output, so gap filling only runs for PCM output.
        setSynchronized(outputAudioCodec.isPcm() == false);
    }

    private int computeDelay(MediaSample sample) {
        if (lastTimestamp != - 1 && lastDuration != - 1) {
            // Example: timestamps 1920 apart on a 48000 Hz track give 40 ms; with a previous
            // duration of 20 ms the gap is 20 ms. Overlapping or reordered samples give zero or a
            // negative value, which inserts nothing.
            int availableTime = (int)(((sample.getSampleTime() - lastTimestamp) * 1000L) / super.getPeerTrack().getClockRate());
            int totalDelay = availableTime - lastDuration;
            return totalDelay;
        }
        else {
            return 0;
        }
    }

    @Override
    public boolean pushFrame(MediaSample sample) {
        if (super.getOutputFormat().isPcm() && isSynchronizedState()) {
            setPendingDelay(computeDelay(sample));
        }
        return super.pushFrame(sample);
    }

    @Override
    protected void applyOutputScale(MediaSample sample) {
        frameBuffer.increment();

        // Only the first sample raises the event.
        if (!frameDecodedSent) {
            frameDecodedSent = true;
            FrameStageEvent e = new FrameStageEvent();
            e.setStage(FrameStage.FrameDecoded);
            e.setTimestamp(Clock.now());
            super.raiseEvent(e);
        }

        if (super.getOutputFormat().isPcm()) {
            if (!isSynchronizedState()) {
                setPendingDelay(computeDelay(sample));

                if (getPendingDelay() > 0) {                    
                    // clone the sample
                    MediaSample cloneSample = sample.clone();
                    // The copied audio is dropped so the clone carries only the silent buffer.
                    cloneSample.clearBuffers();

                    AudioBuffer buffer2 = createDelayBuffer(getPendingDelay());
                    cloneSample.addBuffer(buffer2);
                    cloneSample.setDuration(getPendingDelay());
                    super.applyOutputScale(cloneSample);
                    // The silent buffer is released once the downstream call returns.
                    buffer2.releaseAll();
                }
            }

            // Stored after the gap is computed, so the next sample is measured against this one.
            lastTimestamp = sample.getSampleTime();
            lastDuration = (int) sample.getDuration();
        }

        super.applyOutputScale(sample);
    }

    protected AudioBuffer createDelayBuffer(int duration) {
        // Sized by AudioSizes.forDuration for the peer track, with stereo taken from the output
        // format, then marked silent.
        AudioBuffer result = new AudioBuffer(log3.createBufferWithFlags(AudioSizes.forDuration(duration, super.getPeerTrack()), super.getOutputFormat().isStereo(), true), super.getOutputFormat());
        result.setSilent(true);
        return result;
    }
    
    @Override
    public int getMinOutputBitrate() {
        return -1;
    }
    
    @Override
    public int getMaxOutputBitrate() {
        return -1;
    }
    
    @Override
    public int getMinInputBitrate() {
        return -1;
    }
}
