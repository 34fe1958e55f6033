package fm.liveswitch;

/**
 * Time units. A tick is 100 nanoseconds.
 */
public class Constants {
    public static long getTicksPerSecond() {
        return 10000000L;
    }

    public static long getTicksPerMillisecond() {
        return 10000L;
    }
}
