package fm.liveswitch;

/**
 * Kinds of video source.
 */
public enum VideoSourceType
{
    Unknown,
    Camera,
    Screen
}
