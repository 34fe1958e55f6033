/*
 * Specializes the generic buffer collection for video buffers by supplying its typed array and its
 * new instances.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * The video buffers of a video frame.
 */
public class FrameBuffer extends BufferCollection<VideoBuffer, FrameBuffer, VideoFormat> {
    @Override
    protected VideoBuffer[] createArray(ArrayList<VideoBuffer> list) {
        // A zero-length array lets toArray allocate one of the right size.
        return list.toArray(new VideoBuffer[0]);
    }

    @Override
    protected FrameBuffer copy() {
        return new FrameBuffer();
    }
}
