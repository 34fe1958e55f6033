package fm.liveswitch.stun.turn;

import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

/**
 * Each new request gets its own transaction id from StunMessage.createTransactionId.
 */
public class AllocateRequest extends AllocateMessage
{
    public AllocateRequest()
    {
        super(MessageClass.Request, StunMessage.createTransactionId());
    }
}
