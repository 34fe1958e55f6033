/*
 * Describes A-law G711 audio under AudioCodec's PCMA name with static RTP payload type 8, falling
 * back to G711Format's default audio format when no values are given; createEmpty returns such a
 * default instance.
 */
package fm.liveswitch.pcma;

import fm.liveswitch.AudioFormat;
import fm.liveswitch.AudioCodec;
import fm.liveswitch.g711.G711Format;

public class PcmaFormat extends G711Format {
    public PcmaFormat(int clockRate, int channelCount) {
        super(AudioCodec.getPcmaName(), clockRate, channelCount);
        
        super.setStaticPayloadType(8);
    }

    public PcmaFormat(AudioFormat audioFormat) {
        this(audioFormat.getClockRate(), audioFormat.getChannelCount());
    }

    public PcmaFormat() {
        this(G711Format.getDefaultAudioFormat());
    }

    @Override
    protected AudioCodec createEmpty() {
        return new PcmaFormat();
    }
}
