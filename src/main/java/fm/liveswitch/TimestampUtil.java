package fm.liveswitch;

public class TimestampUtil {
    /**
     * A duration in clock-rate units converted to ticks.
     */
    public static long durationToTicks(long duration, int clockRate) {
        return duration * Constants.getTicksPerSecond() / clockRate;
    }
}
