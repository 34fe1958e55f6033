/*
 * Decodes mu-law audio frames into 16-bit PCM by turning each input byte into one two-byte sample
 * in a new buffer. That buffer is added to the media sample, which is then scaled. The input
 * PcmuFormat and the output PcmFormat are both built from the same clock rate and channel count.
 */
package fm.liveswitch.pcmu;

import fm.liveswitch.BufferFactory;
import fm.liveswitch.AudioFormat;
import fm.liveswitch.BufferFactories;
import fm.liveswitch.DataBuffer;
import fm.liveswitch.MediaBufferBase;
import fm.liveswitch.DecodeSyncFilter;
import fm.liveswitch.MediaSample;
import fm.liveswitch.AudioBuffer;
import fm.liveswitch.pcm.PcmFormat;

public class PcmuDecoder extends DecodeSyncFilter {
    private static BufferFactory logger = BufferFactories.forType(PcmuDecoder.class);

    public PcmuDecoder(AudioFormat audioFormat) {
        super(new PcmuFormat(audioFormat), new PcmFormat(audioFormat));
        
    }

    public PcmuDecoder() {
        // The no-argument form takes its clock rate and channel count from a default PcmuFormat.
        this (new PcmuFormat().getFormat());
    }

    @Override
    protected void releaseResources() {
    }

    private AudioBuffer decodeBuffer(AudioBuffer audioBuffer) {
        // Get the input data.
        DataBuffer input = audioBuffer.getFirstDataBuffer();

        // Create and populate the output buffer.
        DataBuffer output = logger.createBuffer(input.getLength() * 2, super.getOutputFormat().isStereo());
        // i walks the input bytes and j the output offset, which moves two bytes per step, so a
        // 160-byte mu-law frame yields 320 bytes of samples.
        for (int i = 0, j = 0; i < input.getLength(); i = i + 1, j = j + 2) {
            output.write16(MuLaw.decode(input.readByte(i)), j);
        }

        return new AudioBuffer(output, super.getOutputFormat());
    }

    @Override
    protected void handleFrame(MediaSample mediaSample, AudioBuffer audioBuffer) {
        // Decode buffer.
        AudioBuffer output = decodeBuffer(audioBuffer);
        if (output != null)
        {
            mediaSample.addBuffer(output);

            applyOutputScale(mediaSample);

            output.releaseAll();
        }
    }

    @Override
    public String getLabel() {
        return "PCMU (G.711u) Decoder";
    }
}
