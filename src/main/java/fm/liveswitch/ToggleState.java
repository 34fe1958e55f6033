/*
 * Tracks an enabled flag, a pending flag and an active flag. updateActive and isEffective both
 * consult locked, so while locked the state stays inactive and ineffective. Disabled is a shared
 * instance that starts disabled.
 */
package fm.liveswitch;

class ToggleState
{
    private boolean enabled;

    public boolean isEnabled()
    {
        return enabled;
    }

    void setEnabled(boolean value)
    {
        enabled = value;
    }

    private boolean pending;

    private boolean locked = false;

    private boolean active = false;

    /**
     * A locked state always ends inactive.
     */
    public void updateActive(boolean value)
    {
        if (!locked)
        {
            this.active = value;
        }
        else
        {
            this.active = false;
        }
    }

    /**
     * True only when the state is active and not locked.
     */
    public boolean isEffective()
    {
        return this.active && !locked;
    }

    public ToggleState(boolean enabled)
    {
        setEnabled(enabled);
    }

    void setPending(boolean value)
    {
        pending = value;
    }

    /** A toggle that is off. */
    public static final ToggleState Disabled = new ToggleState(false);
}
