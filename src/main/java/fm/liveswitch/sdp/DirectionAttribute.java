package fm.liveswitch.sdp;

import fm.liveswitch.MediaDirection;
import fm.liveswitch.Log2;
import fm.liveswitch.ListUtil;

public abstract class DirectionAttribute extends SdpAttribute
{
    protected DirectionAttribute() { }

    public static DirectionAttribute create(MediaDirection streamDirection)
    {
        if (ListUtil.isEqual(streamDirection, MediaDirection.Inactive) || ListUtil.isEqual(streamDirection, MediaDirection.Unset))
        {
            if (ListUtil.isEqual(streamDirection, MediaDirection.Unset)) { Log2.warn("Attempted to create Sdp Direction attribute with unset direction. Creating Inactive direction attribute instead."); }

            return new InactiveDirection();
        }
        else if (ListUtil.isEqual(streamDirection, MediaDirection.SendOnly))
        {
            return new SendOnlyDirection();
        }
        else if (ListUtil.isEqual(streamDirection, MediaDirection.ReceiveOnly))
        {
            return new ReceiveOnlyDirection();
        }
        else if (ListUtil.isEqual(streamDirection, MediaDirection.SendReceive))
        {
            return new SendReceiveDirection();
        }
        else
        {
            throw new RuntimeException(new Exception("Unexpected Sdp.StreamDirection"));
        }
    }

    public abstract MediaDirection getDirection();

    @Override
    public String getAttributeName()
    {
        MediaDirection direction = getDirection();
        if (ListUtil.isEqual(direction, MediaDirection.SendOnly)) return "sendonly";
        if (ListUtil.isEqual(direction, MediaDirection.ReceiveOnly)) return "recvonly";
        if (ListUtil.isEqual(direction, MediaDirection.SendReceive)) return "sendrecv";
        return "inactive";
    }
}
