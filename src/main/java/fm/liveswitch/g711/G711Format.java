package fm.liveswitch.g711;

import fm.liveswitch.AudioCodec;
import fm.liveswitch.AudioFormat;

/**
 * The base of the PCMA and PCMU formats: one 8-bit code per sample.
 */
public abstract class G711Format extends AudioCodec {
    protected G711Format(String name, int clockRate, int channelCount) {
        super(name, clockRate, channelCount);
    }

    /**
     * 8000 Hz mono, as RFC 3551 registers PCMA and PCMU.
     */
    public static AudioFormat getDefaultAudioFormat() {
        return new AudioFormat(8000, 1);
    }

    /**
     * 8 bits per sample and channel, in kbit/s: 8000 Hz mono gives 64.
     */
    @Override
    public int getBitrate() {
        return getClockRate() * getChannels() * 8 / 1000;
    }
}
