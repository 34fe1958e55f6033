package fm.liveswitch;

/**
 * A raw media format: the clock rate its samples are taken at.
 */
public abstract class BaseFormat<TFormat extends BaseFormat<TFormat>> extends BaseObject {
    private int clockRate;

    protected BaseFormat(int clockRate) {
        this.clockRate = clockRate;
    }

    public int getClockRate() {
        return clockRate;
    }
}
