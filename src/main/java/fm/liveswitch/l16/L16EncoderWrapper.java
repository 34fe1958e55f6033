/*
 * Builds an encoder wrapper whose L16 settings come from the input format's clock rate and channel
 * count.
 */
package fm.liveswitch.l16;

public class L16EncoderWrapper extends fm.liveswitch.EncoderWrapper
{
    public L16EncoderWrapper(fm.liveswitch.AudioFormat inputFormat)
    {
        super(new fm.liveswitch.l16.L16Settings(inputFormat));
    }
}
