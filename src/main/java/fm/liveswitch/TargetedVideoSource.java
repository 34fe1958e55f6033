/*
 * Video source whose reported frame rate and size are its targets clamped between minimum and
 * maximum bounds. The bounds depend on isStarted and isStopped. setTargetConfiguration, called
 * from the constructor, sets both targets with validation. applyConfiguration records configured
 * values separately from the targets. Unset frame rates are held as -1 and unset sizes as null.
 */
package fm.liveswitch;

public abstract class TargetedVideoSource extends VideoSource {

    private Size defaultSize;
    private Size minSize;

    @Override
    public Size getSize2() {
        return this.getComputedSize();
    }

    private Size maxSize;
    private Size targetSize;
    private Size configuredSize;
    private double minFrameRate;

    @Override
    public double getFrameRate() {
        return this.getComputedFrameRate();
    }

    private double maxFrameRate;
    private double targetFrameRate;
    private double configuredFrameRate;
    /**
     * These fields are private and are not assigned in this class. isStarted and isStopped report
     * false unless a subclass overrides them.
     */
    private boolean started;
    private boolean stopped;

    /**
     * When started, the bound is 0 from getStartedMinFrameRate. Otherwise it is RateMath.min of
     * minFrameRate and that 0.
     */
    @Override
    public double getMinFrameRate() {
        if (this.isStarted()) {
            return this.getStartedMinFrameRate();
        }
        return this.getStoppedMinFrameRate();
    }

    /**
     * When started, the bound is -1. Otherwise it is RateMath.max of maxFrameRate and -1.
     */
    @Override
    public double getMaxFrameRate() {
        if (this.isStarted()) {
            return this.getStartedMaxFrameRate();
        }
        return this.getFallbackMaxFrameRate();
    }

    /**
     * This branches on isStopped, not isStarted. When stopped, the bound is defaultSize, which the
     * constructor sets to Size.getEmpty().
     */
    @Override
    public Size getMinSize() {
        if (this.isStopped()) {
            return this.getDefaultSize();
        }
        return this.getStoppedSize();
    }

    /**
     * When stopped, the bound is getStoppedMaxSize, which is null here. Otherwise it is
     * RateMath.maxSize of maxSize and null.
     */
    @Override
    public Size getMaxSize() {
        if (this.isStopped()) {
            return this.getStoppedMaxSize();
        }
        return this.getFallbackMaxSize();
    }

    public double getFallbackMaxFrameRate() {
        return RateMath.max(this.maxFrameRate, this.getStartedMaxFrameRate());
    }

    public Size getFallbackMaxSize() {
        return RateMath.maxSize(this.maxSize, this.getStoppedMaxSize());
    }

    public Size getDefaultSize() {
        return this.defaultSize;
    }

    public double getStartedMinFrameRate() {
        return 0;
    }

    public double getStartedMaxFrameRate() {
        return -1;
    }

    public Size getStoppedSize() {
        return RateMath.minSize(this.minSize, this.getDefaultSize());
    }

    public Size getStoppedMaxSize() {
        return null;
    }

    public double getStoppedMinFrameRate() {
        return RateMath.min(this.minFrameRate, this.getStartedMinFrameRate());
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * The target is clamped between the state-dependent bounds above, so overriding isStarted or
     * the getStarted and getStopped bound methods changes the result.
     */
    public double getComputedFrameRate() {
        return RateMath.clamp(this.targetFrameRate, this.getMinFrameRate(), this.getMaxFrameRate());
    }

    public Size getComputedSize() {
        return RateMath.clampSize(this.targetSize, this.getMinSize(), this.getMaxSize());
    }

    protected void setConfiguredFrameRate(double p) {
        this.configuredFrameRate = p;
    }

    protected void setConfiguredSize(Size u) {
        this.configuredSize = u;
    }

    protected void setTargetFrameRate(double p) {
        // Zero and negative rates are rejected, so the -1 used for unset values can never become a
        // target.
        if (p <= 0) {
            throw new RuntimeException(new Exception("Target frame-rate must be a positive number."));
        }

        this.targetFrameRate = p;
    }

    public void setTargetSize(Size u) {
        if (u == null) {
            throw new RuntimeException(new Exception("Target size cannot be null."));
        }

        this.targetSize = u;
    }

    /**
     * A null configuration records a null size and a -1 rate instead of throwing. These configured
     * values are kept apart from the target values.
     */
    protected void applyConfiguration(TargetConfiguration configuration) {
        if (configuration == null) {
            this.setConfiguredSize(null);
            this.setConfiguredFrameRate(-1);
        }
        else {
            this.setConfiguredSize(configuration.getSize());
            this.setConfiguredFrameRate(configuration.getFrameRate());
        }
    }

    public void setTargetConfiguration(TargetConfiguration configuration) {
        if (configuration == null) {
            throw new RuntimeException(new Exception("Target configuration cannot be null."));
        }

        // The size is set before the rate, so a configuration with a valid size but a rate of 0
        // leaves the new size stored and then throws.
        this.setTargetSize(configuration.getSize());
        this.setTargetFrameRate(configuration.getFrameRate());
    }

    /**
     * Every field is initialized before setTargetConfiguration runs. A null or invalid
     * configuration therefore throws from the constructor, and the kind is then set to Camera.
     */
    public TargetedVideoSource(VideoFormat outputFormat, TargetConfiguration configuration) {
        super(outputFormat);
        this.defaultSize = Size.getEmpty();
        this.minSize = null;
        this.maxSize = null;
        this.targetSize = null;
        this.configuredSize = null;
        this.minFrameRate = -1;
        this.maxFrameRate = -1;
        this.targetFrameRate = -1;
        this.configuredFrameRate = -1;
        this.setTargetConfiguration(configuration);
        this.setKind(VideoSourceType.Camera);
    }
}
