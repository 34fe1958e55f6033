/*
 * Adds up elapsed time across start and stop pairs; a startNanos of -1 marks the stopped state,
 * and a read while running also counts the current segment.
 */
package fm.liveswitch;

/**
 * Measures elapsed time while running; stop keeps the total so far.
 */
public class Stopwatch {
    private long startNanos = -1;
    private long elapsedNanos;

    /**
     * A second start while already running is ignored, so the earlier start time is kept.
     */
    public void start() {
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
    }

    public void stop() {
        if (startNanos != -1) {
            elapsedNanos += System.nanoTime() - startNanos;
            startNanos = -1;
        }
    }

    public boolean isRunning() {
        return startNanos != -1;
    }

    public long getElapsedMilliseconds() {
        long nanos = elapsedNanos + (startNanos == -1 ? 0 : System.nanoTime() - startNanos);
        return nanos / 1000000L;
    }
}
