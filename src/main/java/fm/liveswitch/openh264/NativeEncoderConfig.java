/*
 * Holds the native encoder configuration as primitive fields with preset defaults, of which only
 * six can be changed through setters; EncoderConfig owns one instance and writes into it. copy
 * builds an independent duplicate by copying every field by hand, so a field added here must also
 * be added to copy, or duplicates will quietly keep that field's default instead of the source's
 * value.
 */
package fm.liveswitch.openh264;

class NativeEncoderConfig
{
    private int frameHeight;
    /**
     * The setters only store what they are given; no range is checked here, so any int, negatives
     * included, is kept as passed.
     */
    public void setFrameHeight(int value)
    {
        frameHeight = value;
    }
    private int maxLayers;
    public void setMaxLayers(int value)
    {
        maxLayers = value;
    }
    /**
     * frameRate is the only float field; it and maxFrameRate both start at 30.
     */
    private float frameRate = 30;
    private int threadCount;
    public void setThreadCount(int value)
    {
        threadCount = value;
    }
    private int skipFrames = 0;
    private int intraPeriod = -1;
    private int frameWidth;
    public void setFrameWidth(int value)
    {
        frameWidth = value;
    }
    private int denoise = 0;
    private int sceneChange = 0;
    private int adaptiveQp = 0;
    private int backgroundDetect = 0;
    private int slices = 0;
    private int aqMode = 0;
    private int minQp = 20;
    private int maxQp = 63;
    private int maxBitrate = 1100;
    public void setMaxBitrate(int value)
    {
        maxBitrate = value;
    }
    private int loopFilter = 0;
    private int complexity = 0;
    private int maxFrameRate = 30;
    private int rateMode = 0;
    public void setRateMode(int value)
    {
        rateMode = value;
    }
    private int temporalLayers = 1;
    private int multiThread = 0;
    private int cabac = 0;
    private int intraOnly = 0;
    private int usage = 0;
    private int profile = 0;
    private int spatialCount = 1;
    private int level = 1;
    private int layerCount = 1;
    private int sliceMode = 0;
    private int dropFrames = 1;
    private int pauseFrames = 1;

    public NativeEncoderConfig()
    {
    }

    public NativeEncoderConfig copy()
    {
        // A fresh instance is built first, so every field already holds its default before being
        // overwritten with this object's value.
        NativeEncoderConfig other = new NativeEncoderConfig();
        {
            other.frameHeight = frameHeight;
            other.maxLayers = maxLayers;
            other.frameRate = frameRate;
            other.threadCount = threadCount;
            other.skipFrames = skipFrames;
            other.intraPeriod = intraPeriod;
            other.frameWidth = frameWidth;
            other.denoise = denoise;
            other.sceneChange = sceneChange;
            other.adaptiveQp = adaptiveQp;
            other.backgroundDetect = backgroundDetect;
            other.slices = slices;
            other.aqMode = aqMode;
            other.minQp = minQp;
            other.maxQp = maxQp;
            other.maxBitrate = maxBitrate;
            other.loopFilter = loopFilter;
            other.complexity = complexity;
            other.maxFrameRate = maxFrameRate;
            other.rateMode = rateMode;
            other.temporalLayers = temporalLayers;
            other.multiThread = multiThread;
            other.cabac = cabac;
            other.intraOnly = intraOnly;
            other.usage = usage;
            other.profile = profile;
            other.spatialCount = spatialCount;
            other.level = level;
            other.layerCount = layerCount;
            other.sliceMode = sliceMode;
            other.dropFrames = dropFrames;
            other.pauseFrames = pauseFrames;
        }
        return other;
    }
}
