/*
 * Builds a decoder wrapper whose L16 settings come from the input format's clock rate and channel
 * count.
 */
package fm.liveswitch.l16;

public class L16DecoderWrapper extends fm.liveswitch.DecoderWrapper
{
    public L16DecoderWrapper(fm.liveswitch.AudioFormat inputFormat)
    {
        super(new fm.liveswitch.l16.L16Settings(inputFormat));
    }
}
