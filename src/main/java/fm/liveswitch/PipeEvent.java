package fm.liveswitch;

import java.util.ArrayList;

/**
 * The audio buffers of an audio frame.
 */
public class PipeEvent extends BufferCollection<ProcessorMetadata, PipeEvent, AudioCodec> {
    @Override
    protected ProcessorMetadata[] createArray(ArrayList<ProcessorMetadata> list) {
        return list.toArray(new ProcessorMetadata[0]);
    }

    @Override
    protected PipeEvent copy() {
        return new PipeEvent();
    }
}
