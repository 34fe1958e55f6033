/*
 * Keeps a quality level as a single signed Java byte, so only values from -128 to 127 fit. The
 * constructor is private, so parse is the only way to build one; it converts the text with
 * TryParse.parseByte, and getAttributeValue formats the byte back to text.
 */
package fm.liveswitch.sdp;

// Key = quality
// Value = value
public class QualityAttribute extends SdpAttribute
{
    private byte value;

    private QualityAttribute() 
    { 
        super.setAttributeType(SdpAttributeType.QualityAttribute);
        super.setAttributeCategory(SdpAttributeCategory.Normal);
    }

    public static QualityAttribute parse(String value)
    {
        QualityAttribute qualityAttribute = new QualityAttribute();
        qualityAttribute.setValue(fm.liveswitch.TryParse.parseByte(value));
        return qualityAttribute;
    }

    private void setValue(byte value)
    {
        this.value = value;
    }

    @Override
    protected String getAttributeValue()
    {
        return fm.liveswitch.ByteFormatter.format(getValue());
    }

    public byte getValue()
    {
        return value;
    }
}
