/*
 * Buffer collection used by MediaSample. createArray returns a typed AudioBuffer array and copy
 * returns a new PipeEvent.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * The audio buffers of an audio frame.
 */
public class PipeEvent extends BufferCollection<AudioBuffer, PipeEvent, AudioCodec> {
    @Override
    protected AudioBuffer[] createArray(ArrayList<AudioBuffer> list) {
        return list.toArray(new AudioBuffer[0]);
    }

    @Override
    protected PipeEvent copy() {
        return new PipeEvent();
    }
}
