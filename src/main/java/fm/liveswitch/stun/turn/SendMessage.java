/*
 * Base for Send messages: the method is fixed to StunMessage.getSendMethod, and subclasses supply
 * class and transaction id.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

public abstract class SendMessage extends StunMessage
{
    @Override
    public int getMethod()
    {
        return StunMessage.getSendMethod();
    }

    public SendMessage(MessageClass messageClass, DataBuffer transactionId)
    {
        super(messageClass, transactionId);
    }
}
