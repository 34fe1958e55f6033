package fm.liveswitch.sdp;

import fm.liveswitch.MediaDirection;

public class SendReceiveDirection extends DirectionAttribute
{
    public SendReceiveDirection() 
    { 
        super.setAttributeType(AttributeType.DirectionAttribute);
        super.setAttributeCategory(AttributeCategory.Normal);
    }

    public static SendReceiveDirection parse(String value)
    {
        SendReceiveDirection direction = new SendReceiveDirection();
        return direction;
    }

    @Override
    protected String formatValue()
    {
        return null;
    }

    @Override
    public MediaDirection getDirection()
    {
        return MediaDirection.SendReceive;
    }
}
