/*
 * Base for Allocate messages: subclasses supply the message class and transaction id, and the
 * method is always the Allocate method from StunMessage.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

public abstract class AllocateMessage extends StunMessage
{
    @Override
    public int getMethod()
    {
        return StunMessage.getAllocateMethod();
    }

    public AllocateMessage(MessageClass messageClass, DataBuffer transactionId)
    {
        super(messageClass, transactionId);
    }
}
