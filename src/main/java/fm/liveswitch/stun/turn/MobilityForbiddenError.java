/*
 * Error for a 405 Mobility Forbidden reply; the full description is the code, the trimmed
 * description (the 405 text when null) and a fixed sentence on administrative restrictions.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.StunErrorCode;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunError;

public class MobilityForbiddenError extends StunError
{
    @Override
    public String getFullDescription()
    {
        String result = super.getCode().toString();

        if (super.getDescription() == null)
        {
            super.setDescription("Server responded with 405 Mobility Forbidden.");
        }

        result = Strings.concat(result, " ", super.getDescription().trim());
        // Appended after the description on every call, whether that description came from the
        // server or from the default.
        result = Strings.append(result, " The request was valid but cannot be performed due to administrative or similar restrictions.");
        return result;
    }

    public MobilityForbiddenError(String message)
    {
        super(StunErrorCode.StunTurnMobilityForbidden, message);
    }
}
