/*
 * Error for a server reply with code 432. Its description joins the error code's text to the
 * reason, and first stores a default reason when none was given.
 */
package fm.liveswitch.stun;

public class MissingUsernameError extends fm.liveswitch.stun.StunError {
    public MissingUsernameError(String description)
    {
        super(fm.liveswitch.StunErrorCode.StunMissingUsername, description);
    }

    @Override
    public String getDescription()
    {
        String error = super.getErrorCode().toString();

        if (super.getReason() == null)
        {
            super.setReason("Server responded with 432 Missing Username.");
        }

        return fm.liveswitch.Strings.concat(error, " ", super.getReason().trim());
    }
}
