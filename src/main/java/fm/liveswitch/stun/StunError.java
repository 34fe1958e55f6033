package fm.liveswitch.stun;

/**
 * An error response: its code and a reason text. The stun errors name these getErrorCode and
 * getReason and return the full text from getDescription; the turn errors name them getCode and
 * getDescription and return the full text from getFullDescription.
 */
public class StunError
{
    private fm.liveswitch.StunErrorCode code;
    private String reason;

    public StunError(fm.liveswitch.StunErrorCode code, String reason)
    {
        this.code = code;
        this.reason = reason;
    }

    public fm.liveswitch.StunErrorCode getCode()
    {
        return code;
    }

    public fm.liveswitch.StunErrorCode getErrorCode()
    {
        return code;
    }

    /**
     * Reads the field itself, so a subclass that overrides getDescription can call it.
     */
    public String getReason()
    {
        return reason;
    }

    public void setReason(String value)
    {
        reason = value;
    }

    public String getDescription()
    {
        return reason;
    }

    public void setDescription(String value)
    {
        reason = value;
    }

    public String getFullDescription()
    {
        return getDescription();
    }
}
