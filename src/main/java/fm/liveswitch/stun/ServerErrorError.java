/*
 * Error for a server reply with code 500. Its description is the error code's text plus the
 * reason, with a default reason stored first if none was set.
 */
package fm.liveswitch.stun;

public class ServerErrorError extends fm.liveswitch.stun.StunError {
    public ServerErrorError(String description)
    {
        super(fm.liveswitch.StunErrorCode.StunServerError, description);
    }

    @Override
    public String getDescription()
    {
        String error = super.getErrorCode().toString();

        if (super.getReason() == null)
        {
            super.setReason("Server responded with 500 Server Error.");
        }

        return fm.liveswitch.Strings.concat(error, " ", super.getReason().trim());
    }
}
