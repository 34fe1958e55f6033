/*
 * Channel Bind request; each instance gets a fresh transaction id from
 * StunMessage.createTransactionId.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

public class ChannelBindRequest extends ChannelBindMessage
{
    public ChannelBindRequest()
    {
        super(MessageClass.Request, StunMessage.createTransactionId());
    }
}
