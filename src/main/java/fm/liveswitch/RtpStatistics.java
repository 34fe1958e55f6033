/*
 * Holds per-stream RTP counters and timings: packet, byte and error counts, start and end times,
 * minimum and maximum delay, and an average ratio. Each value is set only through package-private
 * setters.
 */
package fm.liveswitch;

public class RtpStatistics {
    void setPacketCount(int value) {
        this.packetCount = value;
    }

    private int packetCount;

    void setByteCount(long value) {
        this.byteCount = value;
    }

    private long byteCount;

    void setStartTime(long value) {
        this.startTime = value;
    }

    private long startTime;

    void setErrorCount(int value) {
        this.errorCount = value;
    }

    private int errorCount;

    void setEndTime(long value) {
        this.endTime = value;
    }

    private long endTime;

    void setMaxDelay(long value) {
        this.maxDelay = value;
    }

    private long maxDelay;

    void setAverageRatio(double value) {
        this.averageRatio = value;
    }

    private double averageRatio;

    void setMinDelay(long value) {
        this.minDelay = value;
    }

    private long minDelay;
}
