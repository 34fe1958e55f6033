/*
 * Tests an audio stream with DTMF support: how its effective direction follows from the local and
 * remote directions, how it takes codec formats from the encoder pipes or received tracks it is
 * built with, how queued DTMF tones replace encoded frames once the stream is enabled, and how the
 * encryption settings gate sending and receiving. A stream can be built empty, from encoder pipes
 * or from received tracks, and the constructor rejects one built with neither.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import fm.liveswitch.dtmf.DtmfCombineMode;
import fm.liveswitch.dtmf.DtmfTone;
import fm.liveswitch.pcmu.PcmuEncoder;
import org.junit.Test;

public class MediaStreamTest {
    @Test
    public void streamCombinesLocalAndRemoteDirection() {
        DtmfAudioStream stream = new DtmfAudioStream();
        stream.setDirection(MediaDirection.SendReceive);
        // Until a remote direction is set, the effective direction stays Unset even though the
        // local side allows both.
        assertEquals(MediaDirection.Unset, stream.getEffectiveDirection());
        stream.setRemoteDirection(MediaDirection.ReceiveOnly);
        // Local SendReceive against a remote that only receives leaves this side only sending.
        assertEquals(MediaDirection.SendOnly, stream.getEffectiveDirection());

        stream.setDirection(MediaDirection.SendOnly);
        assertEquals(MediaDirection.SendOnly, stream.getEffectiveDirection());
        stream.setRemoteDirection(MediaDirection.SendOnly);
        // When both sides only send, nothing can flow either way, so the effective direction is
        // Inactive.
        assertEquals(MediaDirection.Inactive, stream.getEffectiveDirection());
    }

    @Test
    public void streamTakesFormatsFromItsPipesAndBuildsNegotiatedFormats() {
        PcmuEncoder encoder = new PcmuEncoder(new AudioFormat(8000, 1));
        DtmfAudioStream stream = new DtmfAudioStream(new PipeGroupOptions[] { encoder }, false);

        // Building the stream from the encoder links the stream as the encoder's input, and
        // enables PCMU but not Opus because only a PCMU pipe was given.
        assertArrayEquals(new PipeItem[] { stream }, encoder.getInputs());
        assertFalse(stream.getPcmuDisabled());
        assertTrue(stream.getOpusDisabled());

        // The negotiated format keeps the requested payload type 0 and copies the encoder's
        // packetized flag; the channel parameter "stereo" gives null instead.
        AudioCodec format = stream.createFormat("PCMU", 8000, "1", 0);
        assertEquals(0, format.getPayloadType());
        assertEquals(encoder.getOutputFormat().isPacketized(), format.isPacketized());
        assertNull(stream.createFormat("PCMU", 8000, "stereo", 0));
    }

    /**
     * Builds a received track that has an output format but no input format and ignores every
     * frame it gets.
     */
    static PipeItem track(AudioCodec outputFormat) {
        return new AbstractAudioConnection(outputFormat) {
            protected void handleFrame(MediaSample frame, AudioBuffer buffer) { }
            protected void releaseResources() { }
            public String getLabel() { return "Track"; }
        };
    }

    @Test
    public void formatIsBuiltWhileATrackHasNoInputFormat() {
        DtmfAudioStream stream = new DtmfAudioStream(null, new PipeItem[] { track(new AudioCodec("PCMU", 8000, 1)) }, false);
        assertEquals(0, stream.createFormat("PCMU", 8000, "1", 0).getPayloadType());
    }

    @Test
    public void streamWithOneReceivedTrackIsDestroyed() {
        DtmfAudioStream stream = new DtmfAudioStream(null, new PipeItem[] { track(new AudioCodec("PCMU", 8000, 1)) }, false);
        // Destroying the stream also drops its tracks.
        assertTrue(stream.destroy());
        assertEquals(0, stream.getTracks().length);
    }

    @Test
    public void dtmfTonesQueuedOnTheStreamReplaceEncodedFramesWhileDtmfIsEnabled() {
        PcmuEncoder encoder = new PcmuEncoder(new AudioFormat(8000, 1));
        DtmfAudioStream stream = new DtmfAudioStream(new PipeGroupOptions[] { encoder }, false);
        stream.setDtmfMode(DtmfCombineMode.Replace);
        final java.util.List<String> tones = new java.util.ArrayList<String>();
        stream.addOnSenderTone(new Callback<DtmfTone>() { public void invoke(DtmfTone tone) { tones.add("tone " + tone.getValue()); } });
        stream.addOnSenderToneChange(new Callback<DtmfTone>() { public void invoke(DtmfTone tone) { tones.add("change " + tone.getValue()); } });
        // Sending tones succeeds on a stream that has an encoder but returns false on a stream
        // built with none.
        assertTrue(stream.sendDtmfTones(new DtmfTone[] { new DtmfTone("1", 40) }));
        assertFalse(new DtmfAudioStream().sendDtmfTones(new DtmfTone[] { new DtmfTone("1", 40) }));

        // 160 bytes of mono PCMU at 8000 Hz are 160 samples, or 20 ms; this frame still passes
        // because the stream is not enabled yet.
        MediaSample frame = new MediaSample(0, new AudioBuffer(DataBuffer.allocate(160), encoder.getOutputFormat()));
        assertTrue(stream.handleFrame(frame));
        stream.setToggle(Toggle.Enabled);
        for (int i = 0; i < 3; i++) {
            frame = new MediaSample(0, new AudioBuffer(DataBuffer.allocate(160), encoder.getOutputFormat()));
            // Two 20 ms frames carry the 40 ms tone instead of audio; the third is audio again.
            assertEquals(i == 2, stream.handleFrame(frame));
        }
        // One change event when the tone starts, then one tone event for each replaced frame.
        assertEquals(java.util.Arrays.asList("change 1", "tone 1", "tone 1"), tones.subList(0, 3));
    }

    @Test
    public void nullEncryptionDisablesMediaAndNoModesIsRejected() {
        DtmfAudioStream stream = new DtmfAudioStream();
        assertEquals(EncryptionMode.Aes128Strong, stream.getEncryptionMode());
        assertTrue(stream.isSendEnabled());

        // Null encryption sets the requirement to Disabled and switches off both sending and
        // receiving.
        stream.setEncryptionMode(EncryptionMode.Null);
        assertEquals(EncryptionRequirement.Disabled, stream.getEncryptionRequirement());
        assertFalse(stream.isSendEnabled());
        assertFalse(stream.isReceiveEnabled());

        try {
            // An empty mode list is refused with an exception whose cause carries the message
            // checked below.
            stream.setEncryptionModes(new EncryptionMode[0]);
            fail();
        } catch (RuntimeException e) {
            assertEquals("At least one encryption mode must be specified.", e.getCause().getMessage());
        }
    }

    @Test(expected = RuntimeException.class)
    public void streamWithoutInputsAndOutputsIsRejected() {
        // A null track and null outputs leave the stream nothing to carry, so the constructor
        // throws.
        new DtmfAudioStream((AudioTrack) null, null, false);
    }
}
