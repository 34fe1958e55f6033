package fm.liveswitch.stun.turn;

import fm.liveswitch.stun.Message;
import fm.liveswitch.stun.MessageClass;

/**
 * Each new request gets its own transaction id from Message.createTransactionId.
 */
public class AllocateRequest extends AllocateMessage
{
    public AllocateRequest()
    {
        super(MessageClass.Request, Message.createTransactionId());
    }
}
