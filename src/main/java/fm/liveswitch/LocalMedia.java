package fm.liveswitch;

/**
 * Local media: the video track a video stream sends from.
 */
public interface LocalMedia {
    VideoTrack getVideoTrack();
}
