/*
 * Base for TURN messages: it fixes the method to the TURN method and passes the class and
 * transaction ID on to StunMessage.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.MessageClass;
import fm.liveswitch.stun.StunMessage;

public abstract class TurnMessage extends StunMessage {
    public TurnMessage(MessageClass cls, DataBuffer id) {
        super(cls, id);
    }

    @Override
    public int getMethod() {
        return StunMessage.getTurnMethod();
    }
}
