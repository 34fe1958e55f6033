/*
 * Holds a start time and an end time that can be set only once. An end time of -1 marks a sample
 * that has not ended, and a second end call throws.
 */
package fm.liveswitch.diagnostics;

public class Sample {
    private long startTime;

    private long endTime;

    public Sample(long startTime) {
        setStartTime(startTime);

        setEndTime(-1);
    }

    public void end(long endTime) {
        // Ending with -1 leaves the sample open, so a later end call is still accepted.
        if (getEndTime() != -1) {
            throw new RuntimeException(new java.lang.Exception("Sample has already ended."));
        }

        setEndTime(endTime);
    }

    private void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
