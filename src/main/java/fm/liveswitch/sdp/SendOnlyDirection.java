/*
 * Send-only direction attribute: getDirection gives MediaDirection.SendOnly, which the base class
 * names sendonly. Having no value, its parse ignores the input and getAttributeValue yields null.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.MediaDirection;

public class SendOnlyDirection extends DirectionAttribute
{
    public SendOnlyDirection() 
    { 
        super.setAttributeType(SdpAttributeType.DirectionAttribute);
        super.setAttributeCategory(SdpAttributeCategory.Normal);
    }

    public static SendOnlyDirection parse(String value)
    {
        SendOnlyDirection direction = new SendOnlyDirection();
        return direction;
    }

    @Override
    protected String getAttributeValue()
    {
        return null;
    }

    @Override
    public MediaDirection getDirection()
    {
        return MediaDirection.SendOnly;
    }
}
