/*
 * Stands for two-way media, reporting MediaDirection.SendReceive, which the base class writes as
 * sendrecv. No value is stored, so parse builds a fresh instance whatever text it gets and
 * getAttributeValue returns null.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.MediaDirection;

public class SendReceiveDirection extends DirectionAttribute
{
    public SendReceiveDirection() 
    { 
        super.setAttributeType(SdpAttributeType.DirectionAttribute);
        super.setAttributeCategory(SdpAttributeCategory.Normal);
    }

    public static SendReceiveDirection parse(String value)
    {
        SendReceiveDirection direction = new SendReceiveDirection();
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
        return MediaDirection.SendReceive;
    }
}
