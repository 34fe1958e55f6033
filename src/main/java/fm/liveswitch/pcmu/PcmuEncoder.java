/*
 * Encodes 16-bit PCM frames into mu-law, writing one byte for each two-byte input sample. The
 * result is added to the media sample, which is then scaled. The input PcmFormat and the output
 * PcmuFormat share one clock rate and channel count.
 */
package fm.liveswitch.pcmu;

import fm.liveswitch.MediaSample;
import fm.liveswitch.BufferFactory;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.BufferFactories;
import fm.liveswitch.AudioBuffer;
import fm.liveswitch.AudioFormat;
import fm.liveswitch.MediaBufferBase;
import fm.liveswitch.ResolvableValueBase;
import fm.liveswitch.pcm.PcmFormat;

public class PcmuEncoder extends ResolvableValueBase {
    private static BufferFactory logger = BufferFactories.forType(PcmuEncoder.class);

    public PcmuEncoder(AudioFormat audioFormat) {
        super(new PcmFormat(audioFormat), new PcmuFormat(audioFormat));
        
        // Both the effective and the current value start at the output format's bitrate.
        setEffectiveValue(super.getOutputFormat().getBitrate());
        setCurrentValue(super.getOutputFormat().getBitrate());
    }

    public PcmuEncoder() {
        this (new PcmuFormat().getFormat());
    }

    @Override
    protected void releaseResources() {
    }

    private AudioBuffer encodeBuffer(AudioBuffer audioBuffer) {
        // Get the input data.
        DataBuffer input = audioBuffer.getFirstDataBuffer();

        // Create and populate the output buffer.
        DataBuffer output = logger.createBuffer(input.getLength() / 2, super.getOutputFormat().isStereo());
        // The output is half the input length, rounded down, so 320 input bytes give 160 encoded
        // bytes and the last byte of a 321-byte input is never read; j steps two bytes per sample.
        for (int i = 0, j = 0; i < output.getLength(); i = i + 1, j = j + 2) {
            output.writeByte(MuLaw.encode(input.readUShort(j)), i);
        }

        return new AudioBuffer(output, super.getOutputFormat());
    }

    @Override
    protected void handleFrame(MediaSample mediaSample, AudioBuffer audioBuffer) {
        // Encode buffer.
        AudioBuffer output = encodeBuffer(audioBuffer);
        if (output != null)
        {
            mediaSample.addBuffer(output);

            applyOutputScale(mediaSample);

            output.releaseAll();
        }
    }

    @Override
    public String getLabel() {
        return "PCMU (G.711u) Encoder";
    }
}
