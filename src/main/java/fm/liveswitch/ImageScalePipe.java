/*
 * Tracks an applied image scale for a video pipe and passes every frame on unchanged. Before each
 * frame, preProcessFrame reads the smoothed scale, which is clamped between getBitrateCeiling and
 * getLimitScale. It adopts that value as the applied scale when it is positive and differs from
 * the current one, calling the onScaleChanging and onScaleChanged hooks around the change.
 * Subclasses can override the limit getters and hooks.
 */
package fm.liveswitch;

public class ImageScalePipe extends VideoPipe {

    private double measuredScale = -1;
    private double targetScale = -1;
    private double smoothedScale = -1;
    private boolean fixedScale;
    private double appliedScale = -1;

    public ImageScalePipe(VideoFormat imageFormat) {
        super(imageFormat);
    }

    @Override
    protected void preProcessFrame(VideoFrame outputFrame, VideoBuffer videoBuffer) {
        super.preProcessFrame(outputFrame, videoBuffer);
        double appliedScale = getAppliedScale();
        double newAppliedScale = getRateValue();
        // A zero value, a negative value such as the -1 unset marker, or NaN all fail the > 0
        // test, so the applied scale is left as it was.
        if (!(newAppliedScale > 0) || newAppliedScale == appliedScale)
        {
            return;
        }
        // The first change away from the unset -1 value is not logged.
        if (appliedScale > 0)
        {
            Log.debug(Strings.format("Changing {0} scale from {1} to {2}.", getLabel(), DoubleFormatter.format(appliedScale), DoubleFormatter.format(newAppliedScale)));
        }
        // Both hooks receive the value read before setAppliedScale, so overrides see the old and
        // new scales side by side.
        onScaleChanging(appliedScale, newAppliedScale);
        setAppliedScale(newAppliedScale);
        onScaleChanged(appliedScale, newAppliedScale);
    }

    @Override
    protected void handleFrame(VideoFrame outputFrame, VideoBuffer videoBuffer) {
        processTrackFrame(outputFrame);
    }

    public double getTargetScale() {
        return RateMath.applyUpperLimit(targetScale, getScaleUpperLimit());
    }

    @Override
    public double getRateValue() {
        return getSmoothedScale();
    }

    // -1 means no value is set
    public double getScaleUpperLimit() {
        return -1;
    }

    public double getMeasuredScale() {
        return RateMath.applyLowerLimit(measuredScale, getScaleLowerLimit());
    }

    public double getScaleLowerLimit() {
        return 0;
    }

    public double getAppliedScale() {
        return RateMath.clamp(appliedScale, getScaleLowerLimit(), getScaleUpperLimit());
    }

    public boolean isFixedScale() {
        return fixedScale;
    }

    public double getSmoothedScale() {
        return RateMath.clamp(smoothedScale, getBitrateCeiling(), getLimitScale());
    }

    protected void onScaleChanged(double oldAppliedScale, double newAppliedScale) {
    }

    protected void onScaleChanging(double oldAppliedScale, double newAppliedScale) {
    }

    @Override
    protected void releaseResources() {
    }

    public void setTargetScale(double value) {
        targetScale = value;
    }

    protected void setAppliedScale(double value) {
        appliedScale = value;
    }

    public void setSmoothedScale(double value) {
        smoothedScale = value;
    }

    @Override
    public double getLimitScale() {
        double scale;
        if (isFixedScale()) {
            scale = getScaleUpperLimit();
        }
        else {
            scale = getTargetScale();
        }

        // A -1 from either branch means no limit is set. For example, with fixedScale true and the
        // default upper limit of -1, getScale() is returned.
        return scale == -1 ? getScale() : scale;
    }

    @Override
    public double getBitrateCeiling() {
        double scale;
        if (isFixedScale()) {
            scale = getScaleLowerLimit();
        }
        else {
            scale = getMeasuredScale();
        }

        // Mirrors getLimitScale for the lower bound: a -1 from the chosen branch falls back to
        // getBitrateLimit().
        return scale == -1 ? getBitrateLimit() : scale;
    }

    @Override
    public String getLabel() {
        return "Image Scale Pipe";
    }
}
