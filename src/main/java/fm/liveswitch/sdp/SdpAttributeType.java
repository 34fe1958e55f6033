package fm.liveswitch.sdp;

/**
 * The kinds of SDP attribute the code models, each with its attribute name ("a=name:value").
 * Direction attributes take their name from their direction; Unknown attributes keep the name they were parsed with.
 */
public enum SdpAttributeType
{
    DirectionAttribute(null),
    FormatParametersAttribute("fmtp"),
    FrameRateAttribute("framerate"),
    SdpLanguageAttribute("lang"),
    QualityAttribute("quality"),
    GroupAttribute("group"),
    SetupAttribute("setup"),
    ContentAttribute("content"),
    RtpMapAttribute("rtpmap"),
    HeaderExtensionAttribute("extmap"),
    Unknown(null);

    private final String attributeName;

    SdpAttributeType(String attributeName)
    {
        this.attributeName = attributeName;
    }

    public String getAttributeName()
    {
        return attributeName;
    }
}
