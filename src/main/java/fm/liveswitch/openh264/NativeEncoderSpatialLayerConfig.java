/*
 * Holds one spatial layer's native encoder settings, with defaults set at declaration and setters
 * for the eight fields that SpatialLayerConfig writes. copy yields an independent duplicate:
 * scalar fields are copied one by one, and the slice map is copied element by element into the new
 * object's own array, so changing one map never changes the other.
 */
package fm.liveswitch.openh264;

class NativeEncoderSpatialLayerConfig
{
    private float spatialFrameRate = 30;
    private int spatialProfile = 66;
    public void setSpatialProfile(int value)
    {
        spatialProfile = value;
    }
    private int spatialLevel = 0;
    public void setSpatialLevel(int value)
    {
        spatialLevel = value;
    }
    private int sliceGroups = 0;
    private int sliceCount = 0;
    public void setSliceCount(int value)
    {
        sliceCount = value;
    }
    private int sliceMode = 0;
    /**
     * The slice map always has 35 entries, since it is assigned only here; copy relies on both
     * arrays having this same length.
     */
    private int[] sliceMap = new int[35];
    private int maxBitrate = 1100;
    private int frameRateDivisor = 0;
    /**
     * The sample and crop fields are chars and receive the char values of the option objects that
     * SpatialLayerConfig forwards.
     */
    private char sampleY;
    public void setSampleY(char value)
    {
        sampleY = value;
    }
    private int qpOffset = 0;
    private int width = 0;
    private char cropY;
    public void setCropY(char value)
    {
        cropY = value;
    }
    private char sampleX;
    public void setSampleX(char value)
    {
        sampleX = value;
    }
    private char cropX;
    public void setCropX(char value)
    {
        cropX = value;
    }
    private int height = 0;
    private int layerIndex = 0;
    public void setLayerIndex(int value)
    {
        layerIndex = value;
    }
    private int qpMin = 0;
    private int qpMax = 0;

    public NativeEncoderSpatialLayerConfig()
    {
    }

    public NativeEncoderSpatialLayerConfig copy()
    {
        // Starting from a new instance gives the copy its own 35-entry map to fill rather than
        // sharing this one.
        NativeEncoderSpatialLayerConfig other = new NativeEncoderSpatialLayerConfig();
        {
            other.spatialFrameRate = spatialFrameRate;
            other.spatialProfile = spatialProfile;
            other.spatialLevel = spatialLevel;
            other.sliceGroups = sliceGroups;
            other.sliceCount = sliceCount;
            other.sliceMode = sliceMode;
            other.maxBitrate = maxBitrate;
            other.frameRateDivisor = frameRateDivisor;
            other.sampleY = sampleY;
            other.qpOffset = qpOffset;
            other.width = width;
            other.cropY = cropY;
            other.sampleX = sampleX;
            other.cropX = cropX;
            other.height = height;
            other.layerIndex = layerIndex;
            other.qpMin = qpMin;
            other.qpMax = qpMax;
            for (int i = 0; i < fm.liveswitch.ArrayLengths.intLength(sliceMap); i++)
            {
                other.sliceMap[i] = sliceMap[i];
            }
        }
        return other;
    }
}
