package fm.liveswitch;

public interface TimeSource {
    /**
     * The unit and epoch of the value are set by each implementation.
     */
    public long getTime();
}
