/*
 * Describes the L16 codec for a given clock rate and channel count, marked as fixed bitrate, so
 * its minimum and maximum bitrate both return the same computed value.
 */
package fm.liveswitch.l16;

public class L16Settings extends fm.liveswitch.AudioCodec
{
    // 16-bit samples, in kbit/s
    private int computeBitrate()
    {
        // Two bytes per sample times eight bits, over 1000: 48000 Hz stereo gives 48000 * 2 * 2 *
        // 8 / 1000 = 1536.
        return super.getFormat().getClockRate() * super.getFormat().getChannelCount() * 2 * 8 / 1000;
    }

    @Override
    public int getMinBitrate()
    {
        return computeBitrate();
    }

    @Override
    public int getMaxBitrate()
    {
        return computeBitrate();
    }

    public L16Settings(int clockRate, int channelCount)
    {
        super(fm.liveswitch.AudioCodec.getL16Name(), clockRate, channelCount);
        super.setFixedBitrate(true);
    }

    public L16Settings(fm.liveswitch.AudioFormat format)
    {
        this(format.getClockRate(), format.getChannelCount());
    }
}
