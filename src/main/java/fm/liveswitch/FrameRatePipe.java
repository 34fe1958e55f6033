/*
 * Computes a frame rate for a video pipe from an override, a measured value and its outputs'
 * durations, and applies a new rate before a frame whenever the computed one changes.
 * preProcessFrame compares computeAppliedRate with getDuration, which goes through
 * computeMeasuredRate. On a change it calls onFrameRateChanging, stores the value, then calls
 * onFrameRateChanged. Throughout, -1 marks a rate as unset; getSourceRate and getDefaultRate
 * supply the clamp bounds.
 */
package fm.liveswitch;

public class FrameRatePipe extends VideoPipe {
    private boolean fixedRate;

    /**
     * Each rate starts at -1, so the compute methods fall back to scanning outputs until a value
     * is set.
     */
    private double minimumRate = -1;
    private double overrideRate = -1;
    private double measuredRate = -1;
    private double appliedRate = -1;

    /**
     * The source override frame-rate.
     */
    public double getOverrideRate() {
        return RateMath.min(this.overrideRate, this.getSourceRate());
    }

    public double getSourceRate() {
        return -1;
    }

    public double getConfiguredRate() {
        return RateMath.max(this.minimumRate, getDefaultRate());
    }

    public double getDefaultRate() {
        return 0;
    }

    public boolean isFixedRate() {
        return this.fixedRate;
    }

    /**
     * The effective frame-rate.
     */
    @Override
    public double getMinLatency() {
        double effectiveRate;
        // A fixed-rate pipe ignores the override and uses the source rate directly.
        if (this.isFixedRate()) {
            effectiveRate = this.getSourceRate();
        }
        else {
            effectiveRate = this.getOverrideRate();
        }

        // An unset rate of -1 defers to the base class value.
        return effectiveRate == -1d ? super.getMinLatency() : effectiveRate;
    }

    protected void setAppliedRate(double value) {
        this.appliedRate = value;
    }

    public FrameRatePipe(VideoFormat format) {
        super(format.clone(), format.clone());
    }

    public void setOverrideRate(double value) {
        this.overrideRate = value;
    }

    public void setMeasuredRate(double value) {
        this.measuredRate = value;
    }

    @Override
    protected void handleFrame(VideoFrame frame, VideoBuffer buffer) {
        processTrackFrame(frame);
    }

    @Override
    protected void preProcessFrame(VideoFrame frame, VideoBuffer buffer) {
        super.preProcessFrame(frame, buffer);

        double currentFrameRate = computeAppliedRate();
        double newFrameRate = getDuration();
        // Only a positive value that differs from the current one triggers a change, so zero or
        // negative results are ignored.
        if (newFrameRate > 0d && newFrameRate != currentFrameRate) {
            // The first assignment, made while no positive rate existed, is applied without
            // logging.
            if (currentFrameRate > 0d) {
                Log.info(Strings.format("Changing {0} frame-rate from {1}fps to {2}fps.", this.getLabel(), DoubleFormatter.format(currentFrameRate), DoubleFormatter.format(newFrameRate)));
            }
            this.onFrameRateChanging(currentFrameRate, newFrameRate);
            // Storing between the hooks lets onFrameRateChanging still see the old applied rate.
            this.setAppliedRate(newFrameRate);
            this.onFrameRateChanged(currentFrameRate, newFrameRate);
        }
    }

    public double computeAppliedRate() {
        double result = this.appliedRate;
        // Outputs are scanned only while no rate has been applied, starting the max from -1.
        if (-1d == result) {
            for (FrameRateSource item : super.getOutputs()) {
                result = RateMath.max(result, item.getDuration());
            }
        }

        return RateMath.clamp(result, this.getDefaultRate(), this.getSourceRate());
    }

    protected void onFrameRateChanging(double currentFrameRate, double newFrameRate) {
    }

    protected void onFrameRateChanged(double currentFrameRate, double newFrameRate) {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public double getPreferredBitrate() {
        double fallbackRate;
        if (this.isFixedRate()) {
            fallbackRate = this.getDefaultRate();
        }
        else {
            fallbackRate = this.getConfiguredRate();
        }

        // As in getMinLatency, -1 defers to the base class.
        return fallbackRate == -1d ? super.getPreferredBitrate() : fallbackRate;
    }

    public double computeMeasuredRate() {
        double result = this.measuredRate;
        if (-1d == result) {
            for (FrameRateSource item : super.getOutputs()) {
                result = RateMath.max(result, item.getDuration());
            }
        }

        // The lower and upper bounds come from getPreferredBitrate and getMinLatency, both of
        // which depend on isFixedRate.
        return RateMath.clamp(result, this.getPreferredBitrate(), this.getMinLatency());
    }

    @Override
    public double getDuration() {
        return this.computeMeasuredRate();
    }

    @Override
    public String getLabel() {
        return "Frame-Rate Pipe";
    }
}
