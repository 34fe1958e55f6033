/*
 * Tracks one retransmission deadline. updateDeadline arms it from the current clock plus a
 * timeout, and reset disarms it by setting both times back to -1. isExpired is true only once the
 * timer is armed and the clock has passed the deadline.
 */
package fm.liveswitch;

class RetransmitTimer {

    public RetransmitTimer(Producer<Integer> rttSupplier) {
        setStartTime(-1);
        setDeadline(-1);
        setRttSupplier(rttSupplier);
    }

    public void updateDeadline() {
        setStartTime(Clock.now());

        // The timeout is 1.5 times the supplied round-trip value, but never below 200. For
        // example, 100 gives 150, which is raised to 200, while 400 gives 600. Without a supplier
        // the timeout is 200.
        int timeout = MathUtil.max(getRttSupplier() != null ? (int)(getRttSupplier().invoke() * 1.5) : 200, 200);
        setDeadline(getStartTime() + timeout);
    }

    public void reset() {
        setStartTime(-1);
        setDeadline(-1);
    }

    private long startTime;
    private long deadline;
    private Producer<Integer> rttSupplier;

    private void setStartTime(long value) {
        startTime = value;
    }

    private void setDeadline(long value) {
        deadline = value;
    }

    private void setRttSupplier(Producer<Integer> value) {
        rttSupplier = value;
    }

    public void clearRttSupplier() {
        setRttSupplier(null);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDeadline() {
        return deadline;
    }

    public Producer<Integer> getRttSupplier() {
        return rttSupplier;
    }

    public boolean isArmed() {
        return getStartTime() != -1 && getDeadline() != -1;
    }

    public boolean isExpired() {
        // Uses a strict comparison, so the timer is not expired at the exact deadline tick.
        return isArmed() && Clock.now() > getDeadline();
    }
}
