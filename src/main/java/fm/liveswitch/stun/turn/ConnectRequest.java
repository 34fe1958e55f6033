/*
 * Connect request; each instance gets a newly created transaction id from StunMessage.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

public class ConnectRequest extends ConnectMessage
{
    public ConnectRequest()
    {
        super(MessageClass.Request, StunMessage.createTransactionId());
    }
}
