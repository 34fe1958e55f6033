package fm.liveswitch;

/**
 * Wall-clock time in ticks (100 ns) since 0001-01-01, the epoch NtpClock's base is measured in.
 */
public class Clock {
    private static final long unixEpochTicks = 621355968000000000L;

    public static long now() {
        return System.currentTimeMillis() * Constants.getTicksPerMillisecond() + unixEpochTicks;
    }

    public static long getTicks() {
        return now();
    }

    public static long getTimestamp() {
        return now();
    }

    /**
     * The number of sample periods in a buffer of 16-bit samples over the given channels.
     */
    public static int getTimestampDelta(int byteLength, int channelCount) {
        return byteLength / (2 * channelCount);
    }
}
