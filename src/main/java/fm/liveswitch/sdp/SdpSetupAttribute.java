/*
 * Holds an SDP setup attribute in the Transport category. The value passes verbatim from parse or
 * the constructor into the field and is written back unchanged as the attribute value.
 */
package fm.liveswitch.sdp;

public class SdpSetupAttribute extends SdpAttribute {
    public SdpSetupAttribute(String value) {
        super.setAttributeType(SdpAttributeType.SetupAttribute);
        
        setValue(value);

        super.setAttributeCategory(SdpAttributeCategory.Transport);
    }

    private String value;
    public String getValue() {
        return value;
    }
    private void setValue(String value) {
        this.value = value;
    }

    public static SdpSetupAttribute parse(String value) {
        return new SdpSetupAttribute(value);
    }

    @Override
    protected String getAttributeValue() {
        return getValue();
    }
}
