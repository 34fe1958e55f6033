package fm.liveswitch;

public class TimeUtil {
    /**
     * Wall-clock milliseconds since 1970.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * A monotonic timestamp in nanoseconds with an arbitrary epoch.
     */
    public static long getTimestamp() {
        return System.nanoTime();
    }
}
