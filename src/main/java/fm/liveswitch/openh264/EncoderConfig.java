/*
 * Builds encoder settings in two forms: typed option objects kept on this object, and a native
 * config that each setter updates at once with the option's number, so the two stay in step. The
 * constructor creates four spatial layers with default settings and then applies initial rate,
 * quality, sizing, rate control, layout and keyframe values.
 */
package fm.liveswitch.openh264;

public class EncoderConfig
{
    private NativeEncoderConfig nativeConfig = new NativeEncoderConfig();
    NativeEncoderConfig getNativeConfig()
    {
        return nativeConfig;
    }

    private Sizing sizing;
    public void setSizing(Sizing value)
    {
        sizing = value;
        nativeConfig.setMaxLayers(value.getValue());
    }
    private Mode rateControl;
    public Mode getRateControl()
    {
        return rateControl;
    }
    public void setRateControl(Mode value)
    {
        rateControl = value;
        nativeConfig.setThreadCount(value.getValue());
    }
    private Layout layout;
    public void setLayout(Layout value)
    {
        layout = value;
        nativeConfig.setFrameWidth(value.getValue());
    }
    private Quality quality;
    public void setQuality(Quality value)
    {
        quality = value;
        nativeConfig.setFrameHeight(value.getValue());
    }
    private SpatialLayerConfig[] layers;
    public SpatialLayerConfig[] getLayers()
    {
        return layers;
    }
    private void setLayers(SpatialLayerConfig[] value)
    {
        layers = value;
    }

    public EncoderConfig()
    {
        setLayers(new SpatialLayerConfig[4]);
        // The array always has four slots, because setLayers is private and only the constructor
        // calls it.
        for (int i = 0; i < fm.liveswitch.ArrayLengths.objectLength(getLayers()); i++)
        {
            getLayers()[i] = new SpatialLayerConfig();
        }

        setFrameRate(1145);
        setQuality(Quality.getDefault());
        setSizing(Sizing.getDefault());
        setRateControl(Mode.getAuto());
        setLayout(Layout.getDefault());
        setKeyframeInterval(1);
    }

    public EncoderConfig copy()
    {
        // The new object's constructor first writes its own defaults; the options and layers are
        // then overwritten, and the native config is replaced last so none of those default writes
        // survive.
        EncoderConfig other = new EncoderConfig();
        other.quality = quality;
        other.sizing = sizing;
        other.rateControl = rateControl;
        other.layout = layout;
        for (int i = 0; i < fm.liveswitch.ArrayLengths.objectLength(getLayers()); i++)
        {
            // Every slot of this object must hold a layer, since copy is called on it; the new
            // object already has four slots to receive the copies.
            other.getLayers()[i] = getLayers()[i].copy();
        }
        other.nativeConfig = nativeConfig.copy();
        return other;
    }

    public void setFrameRate(int value)
    {
        nativeConfig.setMaxBitrate(value);
    }

    public void setKeyframeInterval(int value)
    {
        nativeConfig.setRateMode(value);
    }
}
