package fm.liveswitch;

/**
 * Base for a source of video frames in a given output format, with its size and frame-rate
 * limits and the kind of video it gives.
 */
public abstract class VideoSource extends MediaSource<FrameRateSource, VideoTrackSettings, MessageList, VideoSource, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat> {
    private VideoFormat outputFormat;
    private VideoSourceType kind = VideoSourceType.Unknown;

    public VideoSource(VideoFormat outputFormat) {
        this.outputFormat = outputFormat;
    }

    public abstract Size getSize2();

    public abstract double getFrameRate();

    public abstract double getMinFrameRate();

    public abstract double getMaxFrameRate();

    public abstract Size getMinSize();

    public abstract Size getMaxSize();

    protected void setKind(VideoSourceType value) {
        kind = value;
    }
}
