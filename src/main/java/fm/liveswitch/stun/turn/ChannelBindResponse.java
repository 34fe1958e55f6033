/*
 * Channel Bind response that reuses the request's transaction id; isSuccess chooses the success or
 * error response class.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.stun.MessageClass;

public class ChannelBindResponse extends ChannelBindMessage
{
    public ChannelBindResponse(DataBuffer transactionId, boolean isSuccess)
    {
        super(isSuccess ? MessageClass.SuccessResponse : MessageClass.ErrorResponse, transactionId);
    }
}
