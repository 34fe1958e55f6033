package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.Message;
import fm.liveswitch.stun.MessageClass;

/**
 * Base for indication messages. The method comes from Message.getIndicationMethod.
 */
public abstract class IndicationMessage extends Message
{
    @Override
    public int getMethod()
    {
        return Message.getIndicationMethod();
    }

    public IndicationMessage(MessageClass messageClass, DataBuffer transactionId)
    {
        super(messageClass, transactionId);
    }
}
