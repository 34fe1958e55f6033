/*
 * Depacketizes PCMA audio, rebuilding the given format as a PcmaFormat from its clock rate and
 * channel count; everything else is inherited.
 */
package fm.liveswitch.pcma;

import fm.liveswitch.AudioDepacketizer;
import fm.liveswitch.AudioFormat;

public class PcmaDepacketizer extends AudioDepacketizer {
    public PcmaDepacketizer(AudioFormat audioFormat) {
        super(new PcmaFormat(audioFormat));
    }

    @Override
    public String getLabel() {
        return "PCMA (G.711a) Depacketizer";
    }
}
