package fm.liveswitch.diagnostics;

/**
 * The metric Timers.createCounter makes; it is a DurationMetric.
 */
public class CounterMetric extends DurationMetric {
    CounterMetric(String name) {
        super(name);
    }
}
