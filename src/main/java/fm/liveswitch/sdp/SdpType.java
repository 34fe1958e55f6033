/*
 * Content attribute with one value written after "content:"; the base takes the name from its
 * attribute type and the value through this override.
 */
package fm.liveswitch.sdp;

// a=content:<content value> (RFC 4796)
public class SdpType extends SdpAttribute
{
    private String value;

    public SdpType(String value)
    {
        super.setAttributeType(SdpAttributeType.ContentAttribute);
        this.value = value;
        super.setAttributeCategory(SdpAttributeCategory.Normal);
    }

    public String getValue()
    {
        return value;
    }

    @Override
    protected String getAttributeValue()
    {
        return getValue();
    }
}
