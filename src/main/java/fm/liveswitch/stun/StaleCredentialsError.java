/*
 * Error for a server reply with code 430. Its description is the error code's text and the reason,
 * with a default reason stored first when it is null.
 */
package fm.liveswitch.stun;

public class StaleCredentialsError extends fm.liveswitch.stun.StunError {
    public StaleCredentialsError(String description)
    {
        super(fm.liveswitch.StunErrorCode.StunStaleCredentials, description);
    }

    @Override
    public String getDescription()
    {
        String error = super.getErrorCode().toString();

        if (super.getReason() == null)
        {
            super.setReason("Server responded with 430 Stale Credentials.");
        }

        return fm.liveswitch.Strings.concat(error, " ", super.getReason().trim());
    }
}
