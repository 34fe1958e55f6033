package fm.liveswitch;

/**
 * A video element that frames come from. -1 (or a null size) means unset; the pipes it feeds
 * combine these values with their own.
 */
public interface FrameRateSource extends IMediaOutput<FrameRateSource, VideoTrackSettings, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat> {
    double getLimitScale();

    double getBitrateCeiling();

    double getRateValue();

    double getMinLatency();

    double getPreferredBitrate();

    double getDuration();

    Size getEffectiveSize();

    Size getEffectiveFormat();

    Size getCombinedSize();

    VideoSourceType getContentType();
}
