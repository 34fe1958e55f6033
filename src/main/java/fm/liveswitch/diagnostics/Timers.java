/*
 * Static registry that creates metrics, keeps them in a shared list and logs the description of
 * each started metric on a repeating timer. setInterval starts, replaces or stops that timer. Each
 * tick copies the list under its lock and then logs outside the lock, so metrics may be created or
 * removed while a log pass runs. Logging happens only while the interval is positive and the
 * logger has the chosen level enabled.
 */
package fm.liveswitch.diagnostics;

import fm.liveswitch.Identifiable;
import fm.liveswitch.IntervalTimer;
import fm.liveswitch.Log;
import fm.liveswitch.LogLevel;
import fm.liveswitch.Logger;

import java.util.ArrayList;

public abstract class Timers {
    private static Logger log = Log.getLogger(Timers.class);

    private static LogLevel logLevel;

    static {
        // The level defaults to Debug. The interval is already 0, so setInterval(0) changes
        // nothing and no timer runs until a positive interval is set.
        setLogLevel(LogLevel.Debug);

        setInterval(0);
    }

    /**
     * Every method that reads or changes this list does so under its own monitor.
     */
    private static ArrayList<Metric> metrics = new ArrayList<Metric>();

    private static int interval;
    private static IntervalTimer tickTimer;

    public static CounterMetric createCounter(String name) {
        synchronized (metrics) {
            CounterMetric metric = new CounterMetric(name);
            metrics.add(metric);

            return metric;
        }
    }

    public static RateMetric createRate(String name) {
        synchronized (metrics) {
            RateMetric metric = new RateMetric(name);
            metrics.add(metric);

            return metric;
        }
    }

    private static void logMetrics() {
        if (isLoggingEnabled()) {
            // Copying first keeps the lock from being held while describe and the logger run.
            ArrayList<Metric> snapshot;
            synchronized (metrics) {
                snapshot = new ArrayList<Metric>(metrics);
            }
            for (Metric metric : snapshot) {
                if (metric.isStarted()) {
                    LogLevel level = getLogLevel();
                    
                    // Picks the logger method that matches the chosen level; any other level logs
                    // nothing.
                    if (level == LogLevel.Verbose) {
                        log.verbose(metric.describe());
                    } else if (level == LogLevel.Debug) {
                        log.debug(metric.describe());
                    } else if (level == LogLevel.Info) {
                        log.info(metric.describe());
                    } else if (level == LogLevel.Warn) {
                        log.warn(metric.describe());
                    } else if (level == LogLevel.Error) {
                        log.error(metric.describe());
                    } else if (level == LogLevel.Fatal) {
                        log.fatal(metric.describe());
                    }
                }
            }
        }
    }

    static void removeMetric(Metric metric) {
        synchronized (metrics) {
            metrics.remove(metric);
        }
    }

    /**
     * The interval is in seconds, so 5 gives a 5000 ms timer. Any old timer is stopped before a
     * new one starts, and 0 or a negative value only stops it.
     */
    public static void setInterval(int interval) {
        if (Timers.interval != interval) {
            if (interval > 0) {
                if (tickTimer != null) {
                    tickTimer.stop();
                    tickTimer = null;
                }

                tickTimer = new IntervalTimer(interval * 1000, new Identifiable() {
                    @Override
                    public String getId() {
                        return "fm.liveswitch.diagnostics.Timers.logTick";
                    }

                    @Override
                    public void invoke() {
                        tick();
                    }
                });
                tickTimer.start();
            } else {
                if (tickTimer != null) {
                    tickTimer.stop();
                    tickTimer = null;
                }
            }

            // Stored after the timer work, so a repeat call with the same value is a no-op.
            Timers.interval = interval;
        }
    }

    static void tick() {
        logMetrics();
    }

    public static boolean isLoggingEnabled() {
        // Both conditions must hold; for example, a positive interval with the Debug level
        // disabled in the logger still counts as off.
        return getInterval() > 0 && log.isLevelEnabled(getLogLevel());
    }

    public static int getInterval() {
        return interval;
    }

    public static LogLevel getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(LogLevel logLevel) {
        Timers.logLevel = logLevel;
    }
}
