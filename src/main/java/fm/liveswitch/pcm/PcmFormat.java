/*
 * Describes raw PCM audio for a sample rate and channel count, always flagged raw and stereo, or
 * built from another AudioFormat's values.
 */
package fm.liveswitch.pcm;

import fm.liveswitch.AudioCodec;
import fm.liveswitch.AudioFormat;

public class PcmFormat extends AudioCodec {
    public PcmFormat(int sampleRate, int channelCount) {
        super(AudioCodec.getPcmName(), sampleRate, channelCount);
        super.setIsRaw(true);
        super.setStereo(true);
    }

    public PcmFormat(AudioFormat audioFormat) {
        this(audioFormat.getClockRate(), audioFormat.getChannelCount());
    }
}
