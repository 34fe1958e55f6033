/*
 * Error for a 441 Wrong Credentials reply; its full description is the code followed by the
 * trimmed description.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.StunErrorCode;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunError;

public class WrongCredentialsError extends StunError
{
    @Override
    public String getFullDescription()
    {
        String result = super.getCode().toString();

        // The default is stored only when no description exists, so trim never runs on null.
        if (super.getDescription() == null)
        {
            super.setDescription("Server responded with 441 Wrong Credentials.");
        }

        result = Strings.concat(result, " ", super.getDescription().trim());
        return result;
    }

    public WrongCredentialsError(String message)
    {
        super(StunErrorCode.StunTurnWrongCredentials, message);
    }
}
