/*
 * Holds a DataBuffer and two flags. start calls free() on the buffer, stop calls keep(), and both
 * do nothing while no buffer is set. reset has no effect.
 */
package fm.liveswitch;

/**
 * Represents a pipe controller base class.
 */
public class PipeController
{
    private DataBuffer pipe;

    public void start()
    {
        DataBuffer pipe = getPipe();
        if (pipe != null)
        {
            pipe.free();
        }
    }

    public void stop()
    {
        DataBuffer pipe = getPipe();
        if (pipe != null)
        {
            pipe.keep();
        }
    }

    public void reset()
    {
    }

    public DataBuffer getPipe()
    {
        return this.pipe;
    }
    private boolean enabled;
    public boolean isEnabled()
    {
        return this.enabled;
    }
    private boolean active;
    public boolean isActive()
    {
        return this.active;
    }

    public void setPipe(DataBuffer value)
    {
        this.pipe = value;
    }
    public void setEnabled(boolean value)
    {
        this.enabled = value;
    }
    public void setActive(boolean value)
    {
        this.active = value;
    }
}
