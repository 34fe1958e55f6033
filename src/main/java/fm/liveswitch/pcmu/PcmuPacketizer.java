/*
 * Packetizes PCMU audio, converting the given format to a PcmuFormat; all packetizing behaviour is
 * inherited from AudioPacketizer.
 */
package fm.liveswitch.pcmu;

import fm.liveswitch.AudioPacketizer;
import fm.liveswitch.AudioFormat;

public class PcmuPacketizer extends AudioPacketizer {
    public PcmuPacketizer(AudioFormat audioFormat) {
        super(new PcmuFormat(audioFormat));
    }

    @Override
    public String getLabel() {
        return "PCMU (G.711u) Packetizer";
    }
}
