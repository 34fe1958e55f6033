/*
 * Represents the SDP inactive direction attribute, a normal direction attribute that always
 * reports MediaDirection.Inactive.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.MediaDirection;

public class InactiveDirection extends DirectionAttribute
{
    public InactiveDirection() 
    { 
        super.setAttributeType(SdpAttributeType.DirectionAttribute);
        super.setAttributeCategory(SdpAttributeCategory.Normal);
    }

    public static InactiveDirection parse(String value)
    {
        // The value argument is never read, so any input gives an equivalent attribute.
        InactiveDirection direction = new InactiveDirection();
        return direction;
    }

    @Override
    protected String getAttributeValue()
    {
        // The attribute carries no value text.
        return null;
    }

    @Override
    public MediaDirection getDirection()
    {
        return MediaDirection.Inactive;
    }
}
