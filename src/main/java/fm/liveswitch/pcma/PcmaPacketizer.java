/*
 * Packetizes PCMA audio, converting the given format to a PcmaFormat; all packetizing behaviour is
 * inherited from AudioPacketizer.
 */
package fm.liveswitch.pcma;

import fm.liveswitch.AudioPacketizer;
import fm.liveswitch.AudioFormat;

public class PcmaPacketizer extends AudioPacketizer {
    public PcmaPacketizer(AudioFormat audioFormat) {
        super(new PcmaFormat(audioFormat));
    }

    @Override
    public String getLabel() {
        return "PCMA (G.711a) Packetizer";
    }
}
