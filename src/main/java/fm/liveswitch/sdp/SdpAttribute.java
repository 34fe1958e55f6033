package fm.liveswitch.sdp;

import fm.liveswitch.Strings;
import fm.liveswitch.sdp.rtp.HeaderExtensionAttribute;
import fm.liveswitch.sdp.rtp.RtpMapAttribute;

// a=<attribute-name>[:<attribute-value>]
public class SdpAttribute
{
    private SdpAttributeType attributeType = SdpAttributeType.Unknown;
    private SdpAttributeCategory attributeCategory;
    private String attributeName;
    private String value;

    protected SdpAttribute() { }

    /**
     * An attribute of a kind the code does not model. Name and value (null for a flag) are kept as given.
     */
    public SdpAttribute(String attributeName, String value)
    {
        this.attributeName = attributeName;
        this.value = value;
    }

    public SdpAttributeType getAttributeType()
    {
        return attributeType;
    }

    protected void setAttributeType(SdpAttributeType attributeType)
    {
        this.attributeType = attributeType;
    }

    public SdpAttributeCategory getAttributeCategory()
    {
        return attributeCategory;
    }

    protected void setAttributeCategory(SdpAttributeCategory attributeCategory)
    {
        this.attributeCategory = attributeCategory;
    }

    public String getAttributeName()
    {
        return attributeName != null ? attributeName : attributeType.getAttributeName();
    }

    /**
     * The text after "name:", or null for a flag attribute such as "a=sendrecv".
     */
    protected String getAttributeValue()
    {
        return value;
    }

    /**
     * Parses a whole "a=" line into the attribute class for its name.
     */
    public static SdpAttribute parse(String line)
    {
        line = line.substring(2);
        String name = line, value = null;
        int pos = Strings.indexOf(line, ":");
        if (pos != -1)
        {
            name = Strings.substring(line, 0, pos);
            value = line.substring(pos + 1);
        }

        if (name.equals("sendrecv")) return SendReceiveDirection.parse(value);
        if (name.equals("sendonly")) return SendOnlyDirection.parse(value);
        if (name.equals("recvonly")) return ReceiveOnlyDirection.parse(value);
        if (name.equals("inactive")) return InactiveDirection.parse(value);
        if (name.equals("rtpmap")) return RtpMapAttribute.parse(value);
        if (name.equals("fmtp")) return FormatParameters.parse(value);
        if (name.equals("extmap")) return HeaderExtensionAttribute.parse(value);
        if (name.equals("framerate")) return FrameRate.create(value);
        if (name.equals("lang")) return LanguageAttribute.create(value);
        if (name.equals("quality")) return QualityAttribute.parse(value);
        if (name.equals("group")) return SdpGroupAttribute.parse(value);
        if (name.equals("setup")) return SdpSetupAttribute.parse(value);
        if (name.equals("content")) return new SdpType(value);
        return new SdpAttribute(name, value);
    }

    public String toString()
    {
        String value = getAttributeValue();
        return value == null ? getAttributeName() : Strings.concat(getAttributeName(), ":", value);
    }

    /**
     * The attribute value as parsed or formatted; null for a flag attribute.
     */
    public String getValueString()
    {
        return getAttributeValue();
    }
}
