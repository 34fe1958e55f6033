package fm.liveswitch;

/**
 * Provides a set of constants for the names of video-related source types.
 */
public abstract class VideoSourceNames {
    /**
     * Gets the source type from an SDP source type.
     * @param sdpType The SDP source type.
     * @return The source type.
     */
    public static String fromSdpType(fm.liveswitch.sdp.SdpType sdpType) {
        // A null type and an unrecognised type value both give null.
        if (sdpType != null) {
            String value = sdpType.getValue();
            if (ListUtil.areEqual(value, fm.liveswitch.sdp.SdpTypeNames.cameraType())) {
                return VideoSourceNames.cameraName();
            }
            else if (ListUtil.areEqual(value, fm.liveswitch.sdp.SdpTypeNames.screenType())) {
                return VideoSourceNames.screenName();
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Unknown and any other type give null. This differs from fromName, which never returns null.
     */
    public static String toName(VideoSourceType videoSourceType) {
        if (ListUtil.areEqual(videoSourceType, VideoSourceType.Camera)) {
            return VideoSourceNames.cameraName();
        }
        else if (ListUtil.areEqual(videoSourceType, VideoSourceType.Screen)) {
            return VideoSourceNames.screenName();
        }
        else {
            return null;
        }
    }
    /**
     * Gets the SDP source type from a name.
     * @param name The name to convert.
     * @return The SDP source type.
     */
    public static fm.liveswitch.sdp.SdpType toSdpType(String name) {
        // Each call builds a new SdpType. A name that is neither "camera" nor "screen" gives null.
        if (ListUtil.areEqual(name, cameraName())) {
            return new fm.liveswitch.sdp.SdpType(fm.liveswitch.sdp.SdpTypeNames.cameraType());
        }
        else if (ListUtil.areEqual(name, screenName())) {
            return new fm.liveswitch.sdp.SdpType(fm.liveswitch.sdp.SdpTypeNames.screenType());
        }
        else {
            return null;
        }
    }
    /**
     * Gets the source type from a name.
     * @param name The name to convert.
     * @return The source type.
     */
    public static VideoSourceType fromName(String name) {
        // An unrecognised name gives Unknown rather than null, so toName(Unknown) followed by
        // fromName yields Unknown again.
        if (ListUtil.areEqual(name, VideoSourceNames.cameraName())) {
            return VideoSourceType.Camera;
        }
        else if (ListUtil.areEqual(name, VideoSourceNames.screenName())) {
            return VideoSourceType.Screen;
        }
        else {
            return VideoSourceType.Unknown;
        }
    }

    /**
     * A representation of a camera source type.
     * @return A representation of a camera source type.
     */
    public static String cameraName() {
        // All the converters compare against these strings exactly, so changing one changes what
        // every converter accepts.
        return "camera";
    }

    /**
     * A representation of a screen source type.
     * @return A representation of a screen source type.
     */
    public static String screenName() {
        return "screen";
    }
}
