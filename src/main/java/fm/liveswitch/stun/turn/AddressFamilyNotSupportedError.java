/*
 * Error for a 440 Address Family Not Supported reply, whose full description joins the error code
 * with the trimmed response text or, when that text is null, a built-in default.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.StunErrorCode;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunError;

public class AddressFamilyNotSupportedError extends StunError
{
    /**
     * Passes null, so getFullDescription falls back to the built-in 440 text.
     */
    public AddressFamilyNotSupportedError()
    {
        this(null);
    }

    @Override
    public String getFullDescription()
    {
        String result = super.getCode().toString();

        if (super.getDescription() == null)
        {
            super.setDescription("Server responded with 440 Address Family Not Supported.");
        }

        result = Strings.concat(result, " ", super.getDescription().trim());
        return result;
    }

    public AddressFamilyNotSupportedError(String responseCode)
    {
        super(StunErrorCode.StunTurnAddressFamilyNotSupported, responseCode);
    }
}
