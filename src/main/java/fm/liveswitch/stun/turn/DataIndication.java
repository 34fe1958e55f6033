package fm.liveswitch.stun.turn;

import fm.liveswitch.stun.Message;
import fm.liveswitch.stun.MessageClass;

/**
 * An Indication-class message with a newly created transaction id.
 */
public class DataIndication extends TurnMessage
{
    public DataIndication()
    {
        super(MessageClass.Indication, Message.createTransactionId());
    }
}
