/*
 * Groups video tracks into one element by handing them to TrackGroup. It reports a fixed
 * description and turns the base's track list into a typed array.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * Video tracks handled as one unit, such as the branches a track feeds.
 */
public class VideoTrackGroup extends TrackGroup<FrameRateSource, OutputCollection, VideoTrackSettings, MessageList, IElement, VideoSource, AggregateSenderStats, VideoPipe, VideoTrack, VideoTrackGroup, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat> implements IElement {
    public VideoTrackGroup(VideoTrack[] tracks) {
        super(tracks);
    }

    @Override
    public String getDescription() {
        return "Video Track Group";
    }

    @Override
    protected VideoTrack[] toTrackArray(ArrayList<VideoTrack> tracks) {
        // The zero-length array only sets the element type, and toArray allocates the right size.
        return tracks.toArray(new VideoTrack[0]);
    }
}
