package fm.liveswitch.sdp;

/**
 * Values of the "a=content" attribute (RFC 4796) for the video source types.
 */
public abstract class SdpTypeNames
{
    public static String cameraType()
    {
        return "main";
    }

    public static String screenType()
    {
        return "slides";
    }
}
