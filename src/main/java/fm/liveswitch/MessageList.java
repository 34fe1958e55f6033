/*
 * Pipeline connector subclass that turns settings lists into VideoTrackSettings arrays and passes
 * its FrameRateSource argument straight to the base constructor.
 */
package fm.liveswitch;

import java.util.ArrayList;

public class MessageList extends MediaPipelineConnector<FrameRateSource, VideoTrackSettings, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat, MessageList> {
    @Override
    protected VideoTrackSettings[] createArray(ArrayList<VideoTrackSettings> list) {
        return list.toArray(new VideoTrackSettings[0]);
    }

    protected MessageList copy() {
        throw new java.lang.AbstractMethodError();
    }

    public MessageList(FrameRateSource data) {
        super(data);
    }
}
