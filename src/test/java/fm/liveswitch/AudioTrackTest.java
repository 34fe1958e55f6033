/*
 * Builds an AudioTrack from a source, a PCMU decoder and a sink with next(). It checks the links
 * between these elements, gain applied to the decoder's PCM output, level metering, mute and state
 * following the source, branching into several tracks, and destroy.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import fm.liveswitch.pcmu.MuLaw;
import fm.liveswitch.pcmu.PcmuDecoder;
import fm.liveswitch.pcmu.PcmuEncoder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AudioTrackTest {
    @Test
    public void trackChainsGainsMutesAndDestroysItsElements() {
        AudioFormat format = new AudioFormat(8000, 1);
        AudioSource source = new AudioSource() { };
        PcmuDecoder decoder = new PcmuDecoder(format);
        final List<Integer> received = new ArrayList<Integer>();
        ScaledMediaOutput sink = new ScaledMediaOutput(decoder.getOutputFormat()) {
            protected void processSample(MediaSample frame, AudioBuffer buffer) {
                received.add(buffer.getFirstDataBuffer().readShort(0));
            }
            protected void onStop() { }
            public String getLabel() { return "sink"; }
        };
        // Each next() links the track's current last element to the new one and returns the track,
        // so the calls chain.
        AudioTrack track = new AudioTrack(source).next(decoder).next(sink);

        // The three attached elements are the source, the decoder and the sink.
        assertEquals(3, track.getAttached().length);
        assertArrayEquals(new PipeItem[] { sink }, decoder.getInputs());
        assertArrayEquals(new ScaledMediaOutput[] { sink }, track.getSinks());

        // The decoder's PCM output is the gain point: the sink takes the gained samples.
        track.setGain(2.0);
        DataBuffer pcmu = DataBuffer.wrapBytes(new byte[] { (byte) MuLaw.encode(1000) });
        decoder.pushFrame(new MediaSample(0, new AudioBuffer(pcmu, decoder.getInputFormat())));
        assertEquals(1, received.size());
        // 1000 times a gain of 2 is 2000. The tolerance of 64 covers the mu-law step at that
        // level.
        assertEquals(2000, received.get(0), 64);

        // With a level listener, the gained PCM is metered once per tenth of a second.
        final List<Double> levels = new ArrayList<Double>();
        track.addLevelListener(new Callback<Double>() { public void invoke(Double level) { levels.add(level); } });
        // One mu-law byte is one sample, so 800 samples at 8000 Hz is 0.1 s, which yields exactly
        // one level report.
        byte[] tenth = new byte[800];
        java.util.Arrays.fill(tenth, (byte) MuLaw.encode(1000));
        decoder.pushFrame(new MediaSample(0, new AudioBuffer(DataBuffer.wrapBytes(tenth), decoder.getInputFormat())));
        assertEquals(1, levels.size());
        // The level is the gained amplitude over full scale, 2000 / 32768 ≈ 0.061.
        assertEquals(2000 / 32768.0, levels.get(0), 0.002);

        // Muting the track mutes its source too.
        track.setMuted(true);
        assertTrue(source.isMuted());
        assertTrue(track.isMuted());
        // The track's stopped state follows the source's state.
        source.setState(SourceState.Started);
        assertFalse(track.isStopped());
        source.setState(SourceState.Stopped);
        assertTrue(track.isStopped());

        // A branch: each track of the group takes frames from the last element.
        PcmuEncoder left = new PcmuEncoder(format);
        PcmuEncoder right = new PcmuEncoder(format);
        PcmuDecoder head = new PcmuDecoder(format);
        new AudioTrack(head).next(new AudioTrack[] { new AudioTrack(left), new AudioTrack(right) });
        assertArrayEquals(new PipeItem[] { left, right }, head.getInputs());

        // destroy reports true only on the first call, and it takes the decoder to the Destroyed
        // state.
        assertTrue(track.destroy());
        assertFalse(track.destroy());
        assertTrue(track.isEnded());
        assertEquals(PipeState.Destroyed, decoder.getState2());
        // The source's handlers were removed, so unmuting it no longer reaches the track.
        source.setMuted(false);
        assertTrue(track.isMuted());
    }
}
