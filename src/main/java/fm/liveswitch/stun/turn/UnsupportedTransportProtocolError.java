/*
 * Error for a 442 Unsupported Transport Protocol reply; getFullDescription returns the code, a
 * space and the trimmed description.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.StunErrorCode;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunError;

public class UnsupportedTransportProtocolError extends StunError
{
    @Override
    public String getFullDescription()
    {
        String result = super.getCode().toString();

        // A null description is swapped for the default text and stored before trim is applied.
        if (super.getDescription() == null)
        {
            super.setDescription("Server responded with 442 Unsupported Transport Protocol.");
        }

        result = Strings.concat(result, " ", super.getDescription().trim());
        return result;
    }

    public UnsupportedTransportProtocolError(String message)
    {
        super(StunErrorCode.StunTurnUnsupportedTransportProtocol, message);
    }
}
