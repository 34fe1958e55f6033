package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.Message;
import fm.liveswitch.stun.MessageClass;

/**
 * Base for Refresh requests and responses. Subclasses choose the message class and the transaction
 * id.
 */
public abstract class RefreshMessage extends Message
{
    @Override
    public int getMethod()
    {
        return Message.getRefreshMethod();
    }

    public RefreshMessage(MessageClass messageClass, DataBuffer transactionId)
    {
        super(messageClass, transactionId);
    }
}
