/*
 * Base for Refresh messages: the method is always the Refresh method from StunMessage, and
 * subclasses pass class and transaction id.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

public abstract class RefreshMessage extends StunMessage
{
    @Override
    public int getMethod()
    {
        return StunMessage.getRefreshMethod();
    }

    public RefreshMessage(MessageClass messageClass, DataBuffer transactionId)
    {
        super(messageClass, transactionId);
    }
}
