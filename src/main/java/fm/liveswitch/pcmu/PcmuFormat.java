/*
 * Describes mu-law G711 audio under AudioCodec's PCMU name with static RTP payload type 0, falling
 * back to G711Format's default audio format when no values are given; createEmpty returns such a
 * default instance.
 */
package fm.liveswitch.pcmu;

import fm.liveswitch.AudioFormat;
import fm.liveswitch.AudioCodec;
import fm.liveswitch.g711.G711Format;

public class PcmuFormat extends G711Format {
    public PcmuFormat(int clockRate, int channelCount) {
        super(AudioCodec.getPcmuName(), clockRate, channelCount);
        
        super.setStaticPayloadType(0);
    }

    public PcmuFormat(AudioFormat audioFormat) {
        this(audioFormat.getClockRate(), audioFormat.getChannelCount());
    }

    public PcmuFormat() {
        this(G711Format.getDefaultAudioFormat());
    }

    @Override
    protected AudioCodec createEmpty() {
        return new PcmuFormat();
    }
}
