/*
 * Base for Connect messages: the method is always the Connect method from StunMessage, and
 * subclasses pass class and transaction id.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

public abstract class ConnectMessage extends StunMessage
{
    @Override
    public int getMethod()

{
        return StunMessage.getConnectMethod();
    }

    public ConnectMessage(MessageClass messageClass, DataBuffer transactionId)
    {
        super(messageClass, transactionId);
    }
}
