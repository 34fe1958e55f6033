/*
 * Base for named diagnostic measurements whose stopwatch starts as soon as the object is built.
 * Subclasses report whether they have begun counting and describe their own figures. stop halts
 * the stopwatch and removes the metric from the Timers registry, so it is no longer logged.
 */
package fm.liveswitch.diagnostics;

import fm.liveswitch.Stopwatch;

public abstract class Metric {
    private String name;
    private Stopwatch timer;

    Metric(String name) {
        setName(name);
        setTimer(new Stopwatch());
        getTimer().start();
    }

    public abstract boolean isStarted();

    public abstract String describe();

    public void stop() {
        getTimer().stop();

        Timers.removeMetric(this);
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setTimer(Stopwatch timer) {
        this.timer = timer;
    }

    public String getName() {
        return this.name;
    }

    protected Stopwatch getTimer() {
        return this.timer;
    }
}
