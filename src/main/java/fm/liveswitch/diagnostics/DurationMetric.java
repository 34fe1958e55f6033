/*
 * Times operations for one named metric. start hands out a nanosecond timestamp, and stop turns it
 * into elapsed milliseconds that feed a count, minimum, maximum and running mean, which describe
 * prints. While logging is off, start returns null and the matching stop records nothing.
 */
package fm.liveswitch.diagnostics;

import fm.liveswitch.DoubleFormatter;
import fm.liveswitch.Strings;

/**
 * Times operations: start returns a start time that is handed back to stop.
 */
public class DurationMetric extends Metric {
    private boolean started;
    /**
     * -1 means no sample yet, so describe prints -1 for min and max until the first stop.
     */
    private double minMillis = -1;
    private double maxMillis = -1;
    private double avgMillis;
    private int count;

    DurationMetric(String name) {
        super(name);
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    /**
     * Null while logging of metrics is off.
     */
    public Long start() {
        if (!Timers.isLoggingEnabled()) {
            return null;
        }
        started = true;
        return System.nanoTime();
    }

    public synchronized void stop(Long start) {
        if (start != null) {
            double millis = (System.nanoTime() - start) / 1e6;
            minMillis = minMillis == -1 ? millis : Math.min(minMillis, millis);
            maxMillis = maxMillis == -1 ? millis : Math.max(maxMillis, millis);
            // Incremental mean: samples of 10 then 20 ms give 10, then 10 + (20 - 10) / 2 = 15.
            avgMillis += (millis - avgMillis) / (++count);
        }
    }

    @Override
    public synchronized String describe() {
        return Strings.format("{0}:\n\tCount: {1}\n\tMin: {2}ms\n\tMax: {3}ms\n\tAvg: {4}ms", getName(), count, DoubleFormatter.format(minMillis), DoubleFormatter.format(maxMillis), DoubleFormatter.format(avgMillis));
    }
}
