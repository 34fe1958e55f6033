package fm.liveswitch;

/**
 * The video elements a video pipe or sink takes frames from.
 */
public class OutputCollection extends MediaConnector<FrameRateSource, VideoTrackSettings, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat, OutputCollection> {
    public OutputCollection(VideoTrackSettings input) {
        super(input);
    }

    @Override
    protected FrameRateSource[] createArray(java.util.ArrayList<FrameRateSource> items) {
        return items.toArray(new FrameRateSource[0]);
    }

    protected OutputCollection copy() {
        throw new AbstractMethodError();
    }
}
