package fm.liveswitch;

/**
 * A frame reaching a stage of a pipe, and when (ticks).
 */
class FrameStageEvent {
    private FrameStage stage;
    private long timestamp;

    public FrameStage getStage() {
        return stage;
    }

    public void setStage(FrameStage value) {
        stage = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }
}
