/*
 * Refresh request; each instance gets its own newly created transaction id.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

public class RefreshRequest extends RefreshMessage
{
    public RefreshRequest()
    {
        super(MessageClass.Request, StunMessage.createTransactionId());
    }
}
