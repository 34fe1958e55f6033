/*
 * Describes the telephone-event codec: one channel at 8000 Hz unless another rate is given, marked
 * as packetized and compressed.
 */
package fm.liveswitch.dtmf;

import fm.liveswitch.AudioCodec;

public class DtmfAudio extends AudioCodec {
    public DtmfAudio() {
        this(getDefaultSampleRate());
    }

    public DtmfAudio(int sampleRate) {
        super(AudioCodec.getTelephoneEventName(), sampleRate, 1);

        super.setIsPacketized(true);

        super.setIsCompressed(true);
    }

    public static int getDefaultSampleRate() {
        return 8000;
    }
}
