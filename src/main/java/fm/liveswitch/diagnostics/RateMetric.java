/*
 * Measures how often start is called, and reports for each interval the instant rate together with
 * the minimum, maximum and running average in hertz.
 */
package fm.liveswitch.diagnostics;

import fm.liveswitch.Counter;
import fm.liveswitch.DoubleFormatter;
import fm.liveswitch.MathUtil;
import fm.liveswitch.Strings;

public class RateMetric extends Metric {
    /**
     * Counts start calls since the last describe.
     */
    private Counter stopwatch;
    private long lastTicks;
    private boolean started;

    RateMetric(String name) {
        super(name);

        this.stopwatch = new Counter();
        this.lastTicks = 0;
        // -1 marks min and max as unset until the first interval with elapsed time.
        this.maxHz = -1;
        this.minHz = -1;
        this.avgHz = 0;
        this.count = 0;
    }

    @Override
    public boolean isStarted() {
        return this.started;
    }

    private double maxHz;
    private double minHz;
    private double avgHz;
    private int count;

    @Override
    public String describe() {
        long ticks = super.getTimer().getElapsedMilliseconds();

        long counts = this.stopwatch.getValue();

        // Subtracting only the amount read keeps any increment made after the read for the next
        // interval.
        this.stopwatch.subtract(counts);

        long elapsed = ticks - this.lastTicks;

        this.lastTicks = ticks;

        double hz = 0;

        double elapsedSeconds = elapsed / 1000.0d;

        if (elapsedSeconds > 0) {
            // Example: 50 calls over 2000 ms give 25 Hz.
            hz = counts / elapsedSeconds;

            this.minHz = this.minHz == -1 ? hz : MathUtil.min(this.minHz, hz);

            this.maxHz = this.maxHz == -1 ? hz : MathUtil.max(this.maxHz, hz);

            // Running mean: an average of 20 after one interval and a second rate of 30 give 20 +
            // 10 / 2 = 25.
            this.avgHz += ((hz - this.avgHz) / (++this.count));
        }

        return Strings.format("{0}:\n\tInstant: {1}hz\n\tMin: {2}hz\n\tMax: {3}hz\n\tAvg: {4}hz", new Object[] { super.getName(), DoubleFormatter.format(hz), DoubleFormatter.format(this.minHz), DoubleFormatter.format(this.maxHz), DoubleFormatter.format(this.avgHz) });
    }

    public void start() {
        // Calls are counted only while Timers logs, and started lets Timers include this metric in
        // its log pass.
        if (Timers.isLoggingEnabled()) {
            this.started = true;
            this.stopwatch.increment();
        }
    }
}
