/*
 * Holds decoder settings, of which the package reads only the native config. copy gives the new
 * object its own native config copy while sharing the slice mode and log level instances.
 */
package fm.liveswitch.openh264;

public class DecoderOptions
{
    private NativeDecoderConfig nativeConfig = new NativeDecoderConfig();
    private SliceMode sliceMode = SliceMode.getDefault();
    private LogLevel logLevel = LogLevel.getDefault();

    public DecoderOptions copy()
    {
        DecoderOptions other = new DecoderOptions();
        other.sliceMode = sliceMode;
        other.logLevel = logLevel;
        other.nativeConfig = nativeConfig.copy();
        return other;
    }

    NativeDecoderConfig getNativeConfig()
    {
        return nativeConfig;
    }
}
