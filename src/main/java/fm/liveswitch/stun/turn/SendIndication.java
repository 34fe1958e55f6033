/*
 * Send indication: an IndicationMessage with the Indication class and a new transaction id per
 * instance.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.stun.StunMessage;
import fm.liveswitch.stun.MessageClass;

public class SendIndication extends IndicationMessage
{
    public SendIndication()
    {
        super(MessageClass.Indication, StunMessage.createTransactionId());
    }
}
