/*
 * Describes audio by clock rate, which the base format holds, and channel count, which is set only
 * in the constructor because its setter is private.
 */
package fm.liveswitch;

public class AudioFormat extends BaseFormat<AudioFormat> {

    public AudioFormat(int clockRate, int channelCount) {
        super(clockRate);
        setChannelCount(channelCount);
    }

    private int channelCount;

    private void setChannelCount(int value) {
        channelCount = value;
    }

    public int getChannelCount() {
        return channelCount;
    }

    @Override
    public String toString() {
        return Strings.format("Clock Rate: {0}, Channel Count: {1}", ValueFormatter.format(super.getClockRate()), ValueFormatter.format(getChannelCount()));
    }
}
