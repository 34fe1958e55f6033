package fm.liveswitch.vpx;

/**
 * Provides a backing implementation for the codec specific options as well as a wrapper for encoder parameters.
 */
public class EncoderConfig {

    private BitDepth bitDepth;
    private Toggle lagMode;   
    private ThreadCount threads; 
    private ArnrMode arnrMode;

    NativeEncoderConfig getNativeConfig() { return this.nativeConfig; }

    private NativeEncoderConfig nativeConfig;

    /**
     * Creates an encoder config instance.
     */
    public EncoderConfig() {
        // nativeConfig must exist before the setters below run, because each one writes through to
        // it.
        nativeConfig = new NativeEncoderConfig();

        setBitDepth(BitDepth.getDefault());
        setLagMode(Toggle.getEnabled());
        setThreads(ThreadCount.getOne());
        setArnrMode(ArnrMode.getZero());
    }

    /**
     * The constructor defaults run first and are then overwritten. The native config is copied in
     * depth, so the two configs share no arrays.
     */
    public EncoderConfig copy() {
        EncoderConfig config = new EncoderConfig();
        config.bitDepth = bitDepth;
        config.lagMode = lagMode;
        config.threads = threads;
        config.arnrMode = arnrMode;
        config.nativeConfig = nativeConfig.copy();
        return config;
    }

    /**
     * Sets the bit depth to be used by the codec.
     * @param bitDepth The bit depth to be used by the codec.
     */
    public void setBitDepth (BitDepth bitDepth) {
        // A null argument throws a NullPointerException here; the other setters behave the same
        // way.
        this.bitDepth = bitDepth;
        this.nativeConfig.setStreamId(bitDepth.getBits());
    }

    /**
     * Sets the encoder thread count.
     * @param threads The {@link ThreadCount} for the encoder.
     */
    public void setThreads (ThreadCount threads) {
        this.threads = threads;
        this.nativeConfig.setThreadCount(threads.getValue());
    }

    /**
     * @param lagMode {@link Toggle} for lag mode in encoder.
     */
    public void setLagMode (Toggle lagMode) {
        this.lagMode = lagMode;
        this.nativeConfig.setLagInFrames(lagMode.getValue());
    }

    /**
     * Configures the ARNR mode.
     * @param arnrMode The ARNR mode.
     */
    public void setArnrMode (ArnrMode arnrMode) {
        this.arnrMode = arnrMode;
        this.nativeConfig.setArnrStrength(arnrMode.getValue());
    }

    /**
     * Sets the noise reduction value.
     * @param noiseReduction The noise reduction mode.
     */
    public void setNoiseReduction (int noiseReduction) {
        this.nativeConfig.setNoiseReduction(noiseReduction);
    }
}
