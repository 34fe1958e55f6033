/*
 * Base for the SDP direction attributes: create picks the subclass for a MediaDirection, and
 * getAttributeName turns a subclass's getDirection back into the keyword sendonly, recvonly,
 * sendrecv or inactive.
 */
package fm.liveswitch.sdp;

import fm.liveswitch.MediaDirection;
import fm.liveswitch.Log;
import fm.liveswitch.ListUtil;

public abstract class DirectionAttribute extends SdpAttribute
{
    protected DirectionAttribute() { }

    /**
     * Unset is turned into Inactive after logging a warning; any value other than these five
     * throws a RuntimeException wrapping a plain Exception.
     */
    public static DirectionAttribute create(MediaDirection streamDirection)
    {
        if (ListUtil.areEqual(streamDirection, MediaDirection.Inactive) || ListUtil.areEqual(streamDirection, MediaDirection.Unset))
        {
            if (ListUtil.areEqual(streamDirection, MediaDirection.Unset)) { Log.warn("Attempted to create Sdp Direction attribute with unset direction. Creating Inactive direction attribute instead."); }

            return new InactiveDirection();
        }
        else if (ListUtil.areEqual(streamDirection, MediaDirection.SendOnly))
        {
            return new SendOnlyDirection();
        }
        else if (ListUtil.areEqual(streamDirection, MediaDirection.ReceiveOnly))
        {
            return new ReceiveOnlyDirection();
        }
        else if (ListUtil.areEqual(streamDirection, MediaDirection.SendReceive))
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
        if (ListUtil.areEqual(direction, MediaDirection.SendOnly)) return "sendonly";
        if (ListUtil.areEqual(direction, MediaDirection.ReceiveOnly)) return "recvonly";
        if (ListUtil.areEqual(direction, MediaDirection.SendReceive)) return "sendrecv";
        // Inactive, and any other direction a subclass reports, falls through to "inactive".
        return "inactive";
    }
}
