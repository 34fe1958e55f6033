/*
 * Error for a 447 Connection Timeout or Failure reply; getFullDescription gives the code, a space
 * and the trimmed description.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.StunErrorCode;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunError;

public class ConnectionTimeoutOrFailureError extends StunError
{
    @Override
    public String getFullDescription()
    {
        String result = super.getCode().toString();

        // A missing description is replaced with the default text and kept, so the object carries
        // it from then on.
        if (super.getDescription() == null)
        {
            super.setDescription("Server responded with 447 Connection Timeout or Failure.");
        }

        result = Strings.concat(result, " ", super.getDescription().trim());
        return result;
    }

    public ConnectionTimeoutOrFailureError(String message)
    {
        super(StunErrorCode.StunTurnConnectionTimeoutOrFailure, message);
    }
}
