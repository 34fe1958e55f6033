package fm.liveswitch.stun.turn;

import fm.liveswitch.stun.Message;
import fm.liveswitch.stun.MessageClass;

/**
 * Each new request gets its own transaction id.
 */
public class ChannelBindRequest extends ChannelBindMessage
{
    public ChannelBindRequest()
    {
        super(MessageClass.Request, Message.createTransactionId());
    }
}
