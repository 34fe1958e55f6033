/*
 * Error for a server reply with code 300 that also keeps the alternate server attribute, if one
 * was given. Its description adds that attribute's text, or a note that it is missing.
 */
package fm.liveswitch.stun;

public class TryAlternateError extends fm.liveswitch.stun.StunError {
    /**
     * Package-private, so only code in fm.liveswitch.stun builds it. address may be null, and
     * getDescription handles that case.
     */
    TryAlternateError(String description, fm.liveswitch.stun.AlternateServerAttribute address)
    {
        super(fm.liveswitch.StunErrorCode.StunTryAlternate, description);
        setAlternate(address);
    }

    private fm.liveswitch.stun.AlternateServerAttribute alternate;

    private void setAlternate(fm.liveswitch.stun.AlternateServerAttribute value)
    {
        alternate = value;
    }

    public fm.liveswitch.stun.AlternateServerAttribute getAlternate()
    {
            return alternate;
    }

    @Override
    public String getDescription()
    {
        String error = super.getErrorCode().toString();

        // Stores a default reason on the first call, so later calls and getReason see it too.
        if (super.getReason() == null)
        {
            super.setReason("Server responded with 300 Try Alternate.");
        }

        String description = fm.liveswitch.Strings.concat(error, " ", super.getReason().trim());

        if (getAlternate() != null)
        {
            description = fm.liveswitch.Strings.concat(description, " ", getAlternate().toString());
        }
        else
        {
            description = fm.liveswitch.Strings.concat(description, " Alternate server attribute missing.");
        }

        return description;
    }
}
