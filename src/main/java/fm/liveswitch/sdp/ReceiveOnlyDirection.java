/*
 * Represents the receive-only direction, reported as MediaDirection.ReceiveOnly and named recvonly
 * by the base class. It carries no value, so parse ignores its argument and getAttributeValue
 * returns null.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.MediaDirection;

public class ReceiveOnlyDirection extends DirectionAttribute
{
    public ReceiveOnlyDirection() 
    { 
        super.setAttributeType(SdpAttributeType.DirectionAttribute);
        super.setAttributeCategory(SdpAttributeCategory.Normal);
    }

    public static ReceiveOnlyDirection parse(String value)
    {
        ReceiveOnlyDirection direction = new ReceiveOnlyDirection();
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
        return MediaDirection.ReceiveOnly;
    }
}
