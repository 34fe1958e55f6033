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
     * This can only keep active true or clear it. A locked or already inactive state always ends
     * inactive.
     */
    public void updateActive(boolean value)
    {
        if (!locked && this.active)
        {
            this.active = value;
        }
        else
        {
            this.active = false;
        }
    }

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
