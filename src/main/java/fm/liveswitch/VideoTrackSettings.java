/*
 * Combines the processor, source-settings, settings, closeable and element contracts for video,
 * and adds getters for scale, frame rate, bitrate limit, size, rate and a format that is returned
 * as a Size.
 */
package fm.liveswitch;

/**
 * Controls the settings of a video track.
 */
public interface VideoTrackSettings
         extends
            Processor<FrameRateSource, VideoTrackSettings, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat>,
            SourceSettings<FrameRateSource, VideoTrackSettings, VideoFrame, VideoBuffer, FrameBuffer, VideoFormat>,
            SettingsBase,
            Closeable, IElement {
    double getScale();

    double getFrameRate();

    double getBitrateLimit();

    Size getSize();

    double getRate();

    Size getFormat();
}
