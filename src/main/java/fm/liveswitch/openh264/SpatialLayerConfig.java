/*
 * Configures one spatial encoder layer through typed option objects; each setter stores the option
 * and writes its number into a field of the native layer config that this object owns. The
 * constructor applies the default of each of the eight options, so a fresh layer's native config
 * already reflects all of them. copy shares the option instances and gives the new layer an
 * independent native config.
 */
package fm.liveswitch.openh264;

public class SpatialLayerConfig
{
    private NativeEncoderSpatialLayerConfig nativeConfig = new NativeEncoderSpatialLayerConfig();
    NativeEncoderSpatialLayerConfig getNativeConfig()
    {
        return nativeConfig;
    }

    private Scaling scaling;
    public void setScaling(Scaling value)
    {
        scaling = value;
        // A null option is stored in the field first and then throws on getValue, leaving the
        // native config without the matching update.
        nativeConfig.setLayerIndex(value.getValue());
    }
    private EncodeMode encodeMode;
    public void setEncodeMode(EncodeMode value)
    {
        encodeMode = value;
        nativeConfig.setSliceCount(value.getValue());
    }
    private Complexity complexity;
    public void setComplexity(Complexity value)
    {
        complexity = value;
        nativeConfig.setCropY(value.getValue());
    }
    private Rate rate;
    public void setRate(Rate value)
    {
        rate = value;
        nativeConfig.setSampleY(value.getValue());
    }
    private Slicing slicing;
    public void setSlicing(Slicing value)
    {
        slicing = value;
        nativeConfig.setSampleX(value.getValue());
    }
    private Profile profile;
    public void setProfile(Profile value)
    {
        profile = value;
        nativeConfig.setCropX(value.getValue());
    }
    private LayerSizing sizing;
    public void setSizing(LayerSizing value)
    {
        sizing = value;
        nativeConfig.setSpatialLevel(value.getValue());
    }
    private BaseMode baseMode;
    public void setBaseMode(BaseMode value)
    {
        baseMode = value;
        nativeConfig.setSpatialProfile(value.getValue());
    }

    public SpatialLayerConfig()
    {
        setBaseMode(BaseMode.getDefault());
        setSizing(LayerSizing.getDefault());
        setEncodeMode(EncodeMode.getDefault());
        setScaling(Scaling.getDefault());
        setRate(Rate.getDefault());
        setComplexity(Complexity.getDefault());
        setSlicing(Slicing.getDefault());
        setProfile(Profile.getDefault());
    }

    public SpatialLayerConfig copy()
    {
        // The new layer's constructor runs every default setter first; replacing its native config
        // at the end discards those writes in favour of this layer's values.
        SpatialLayerConfig other = new SpatialLayerConfig();
        other.baseMode = baseMode;
        other.complexity = complexity;
        other.encodeMode = encodeMode;
        other.scaling = scaling;
        other.rate = rate;
        other.profile = profile;
        other.slicing = slicing;
        other.sizing = sizing;
        other.nativeConfig = nativeConfig.copy();
        return other;
    }
}
