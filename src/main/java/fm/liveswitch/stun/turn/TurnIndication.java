/*
 * A TURN message of the Indication class that gets a freshly created transaction ID.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.stun.MessageClass;
import fm.liveswitch.stun.StunMessage;

public class TurnIndication extends TurnMessage {
    public TurnIndication() {
        super(MessageClass.Indication, StunMessage.createTransactionId());
    }
}
