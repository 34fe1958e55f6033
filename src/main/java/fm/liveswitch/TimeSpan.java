/*
 * Immutable duration held as a tick count; conversions divide by tick rates from Constants, and
 * equals and hashCode use only the ticks.
 */
package fm.liveswitch;

/**
 * A duration, kept in ticks.
 */
public class TimeSpan {
    private final long ticks;

    public TimeSpan(long ticks) {
        this.ticks = ticks;
    }

    public TimeSpan(int hours, int minutes, int seconds) {
        // The long arithmetic keeps the sum from overflowing int: (1, 2, 3) gives 62 * 60 + 3 =
        // 3723 seconds, then times ticks per second.
        this(((hours * 60L + minutes) * 60L + seconds) * Constants.getTicksPerSecond());
    }

    public long getTicks() {
        return ticks;
    }

    public double getTotalSeconds() {
        return (double) ticks / Constants.getTicksPerSecond();
    }

    public double getTotalMilliseconds() {
        return (double) ticks / Constants.getTicksPerMillisecond();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TimeSpan && ((TimeSpan) other).ticks == ticks;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(ticks);
    }

    /**
     * [-][d.]hh:mm:ss[.fffffff]
     */
    @Override
    public String toString() {
        // Formats the magnitude and puts "-" in front last; hours wrap at 24 with whole days shown
        // ahead, so 90061 seconds prints "1.01:01:01", and a fraction appears only when non-zero.
        long t = Math.abs(ticks);
        long seconds = t / Constants.getTicksPerSecond();
        long fraction = t % Constants.getTicksPerSecond();
        long days = seconds / 86400;
        String text = String.format("%02d:%02d:%02d", (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60);
        if (days > 0) {
            text = days + "." + text;
        }
        if (fraction > 0) {
            text = text + String.format(".%07d", fraction);
        }
        return (ticks < 0 ? "-" : "") + text;
    }
}
