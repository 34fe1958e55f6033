package fm.liveswitch;

public interface TimeSource {
    /**
     * The unit and epoch of the value are set by each implementation.
     */
    public long getTime();

    /**
     * The period the library's clock counts in: one millisecond in ticks (Clock.now has millisecond
     * resolution).
     */
    static long getPeriod() {
        return Constants.getTicksPerMillisecond();
    }
}
