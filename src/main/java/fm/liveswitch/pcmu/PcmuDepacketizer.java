/*
 * Depacketizes PCMU audio, rebuilding the given format as a PcmuFormat from its clock rate and
 * channel count; everything else is inherited.
 */
package fm.liveswitch.pcmu;

import fm.liveswitch.AudioDepacketizer;
import fm.liveswitch.AudioFormat;

public class PcmuDepacketizer extends AudioDepacketizer {
    public PcmuDepacketizer(AudioFormat audioFormat) {
        super(new PcmuFormat(audioFormat));
    }

    @Override
    public String getLabel() {
        return "PCMU (G.711u) Depacketizer";
    }
}
