/*
 * Error for a 446 Connection Already Exists reply; its full description is the code followed by
 * the trimmed description.
 */
package fm.liveswitch.stun.turn;

import fm.liveswitch.StunErrorCode;
import fm.liveswitch.Strings;
import fm.liveswitch.stun.StunError;

public class ConnectionAlreadyExistsError extends StunError
{
    @Override
    public String getFullDescription()
    {
        String result = super.getCode().toString();

        // When no description was given, the default is stored before trimming, so trim never sees
        // null and later reads return the default.
        if (super.getDescription() == null)
        {
            super.setDescription("Server responded with 446 Connection Already Exists.");
        }

        result = Strings.concat(result, " ", super.getDescription().trim());
        return result;
    }

    public ConnectionAlreadyExistsError(String message)
    {
        super(StunErrorCode.StunTurnConnectionAlreadyExists, message);
    }
}
