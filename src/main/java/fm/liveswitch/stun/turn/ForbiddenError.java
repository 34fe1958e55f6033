/*
 * Error for a 403 Forbidden reply; the full description is the code, the trimmed description (the
 * 403 text when null) and a fixed explanatory sentence.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.StunErrorCode;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunError;

public class ForbiddenError extends StunError
{
    @Override
    public String getFullDescription()
    {
         String result = super.getCode().toString();

        if (super.getDescription() == null)
        {
            super.setDescription("Server responded with 403 Forbidden.");
        }

        result = Strings.concat(result, " ", super.getDescription().trim());
        // The explanatory sentence is appended on every call, after any default has been applied.
        result = Strings.append(result, " The request was valid but cannot be performed due to administrative or similar restrictions.");
        return result;
    }

    public ForbiddenError(String message)
    {
        super(StunErrorCode.StunTurnForbidden, message);
    }
}
