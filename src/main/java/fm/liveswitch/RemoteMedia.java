package fm.liveswitch;

/**
 * Remote media: the video track a video stream receives into.
 */
public interface RemoteMedia {
    VideoTrack getVideoTrack();
}
