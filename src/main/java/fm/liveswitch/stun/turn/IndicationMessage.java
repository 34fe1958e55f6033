/*
 * Abstract base for indication messages that fixes the method to StunMessage.getSendMethod, the
 * same method SendMessage returns, while subclasses choose class and transaction id.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

/**
 * Base for indication messages. The method comes from StunMessage.getIndicationMethod.
 */
public abstract class IndicationMessage extends StunMessage
{
    @Override
    public int getMethod()
    {
        return StunMessage.getSendMethod();
    }

    public IndicationMessage(MessageClass messageClass, DataBuffer transactionId)
    {
        super(messageClass, transactionId);
    }
}
