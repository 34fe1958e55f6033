/*
 * Indication built on TurnMessage with the Indication class and a freshly created transaction id.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

public class DataIndication extends TurnMessage
{
    public DataIndication()
    {
        super(MessageClass.Indication, StunMessage.createTransactionId());
    }
}
