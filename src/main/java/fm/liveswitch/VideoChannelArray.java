/*
 * Collection of video formats that gives FormatCollection typed array creation and a new empty
 * instance from copy.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * The video formats of a stream.
 */
public class VideoChannelArray extends FormatCollection<VideoFormat, VideoChannelArray> {
    @Override
    protected VideoFormat[] createArray(ArrayList<VideoFormat> list) {
        return list.toArray(new VideoFormat[0]);
    }

    @Override
    protected VideoChannelArray copy() {
        return new VideoChannelArray();
    }
}
