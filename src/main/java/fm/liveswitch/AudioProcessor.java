package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes decoded audio buffers and hands each frame, carrying its new buffer, to the processed
 * handlers. A frame duration of -1 passes buffers on at the size they come in.
 */
public class AudioProcessor {
    private int frameDuration;
    private AudioFormat format;
    private List<Callback<MediaSample>> onProcessed = new ArrayList<Callback<MediaSample>>();

    public AudioProcessor(int frameDuration, AudioFormat format) {
        this.frameDuration = frameDuration;
        this.format = format;
    }

    public void addOnProcessed(Callback<MediaSample> value) {
        onProcessed.add(value);
    }

    public void processFrame(MediaSample sample, AudioBuffer buffer) {
        sample.addBuffer(buffer);
        for (Callback<MediaSample> callback : new ArrayList<Callback<MediaSample>>(onProcessed)) {
            callback.invoke(sample);
        }
    }
}
