/*
 * Sums carry over between process calls until a tenth of a second of frames builds up; then one
 * level covers them all, and the sums reset.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures the level of 16-bit PCM audio: the RMS of the samples over 0 (silence) to 1 (full
 * scale), reported once per tenth of a second of audio.
 */
public class AudioLevelContext {
    private List<Callback<Double>> levelHandlers = new ArrayList<Callback<Double>>();
    private double sumOfSquares;
    private long sampleCount;
    private long frameCount;

    public void addOnLevel(Callback<Double> value) {
        if (value != null) {
            levelHandlers.add(value);
        }
    }

    public void removeOnLevel(Callback<Double> value) {
        if (value instanceof IdentifiableCallback) {
            Callback<Double> registered = ListUtil.findById(levelHandlers, ((IdentifiableCallback) value).getId());
            if (registered != null) {
                value = registered;
            }
        }
        levelHandlers.remove(value);
    }

    public void process(DataBuffer data, int clockRate, int channelCount) {
        // A trailing odd byte is skipped: 101 bytes count as 50 samples.
        int length = data.getLength() - data.getLength() % 2;
        for (int i = 0; i < length; i += 2) {
            double sample = data.readShort(i) / 32768.0;
            sumOfSquares += sample * sample;
        }
        sampleCount += length / 2;
        // Frames span all channels: 960 stereo bytes are 480 samples but 240 frames.
        frameCount += length / (2 * channelCount);

        // At 48000 Hz that is 4800 frames; frames past that in the last call are averaged in, not
        // carried over.
        if (sampleCount > 0 && frameCount >= clockRate / 10) {
            double level = Math.sqrt(sumOfSquares / sampleCount);
            sumOfSquares = 0;
            sampleCount = 0;
            frameCount = 0;
            // Handlers run over a copy, so one may remove itself while called.
            for (Callback<Double> handler : new ArrayList<Callback<Double>>(levelHandlers)) {
                handler.invoke(level);
            }
        }
    }
}
