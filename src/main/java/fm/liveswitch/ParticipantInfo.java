package fm.liveswitch;

/**
 * Holds optional information about a participant.
 */
public class ParticipantInfo {
    private int rank;
    private String label;
    private String tag;
    private long startTime;
    private long endTime;

    /**
     * Optional. A custom rank value for this participant.
     */
    public void setRank(int value) {
        rank = value;
    }

    /**
     * Optional. A custom label for this participant.
     */
    public void setLabel(String value) {
        label = value;
    }

    /**
     * Optional. A custom tag for this participant.
     */
    public void setTag(String value) {
        tag = value;
    }

    /**
     * Optional. A start time for this participant.
     */
    public void setStartTime(long value) {
        startTime = value;
    }

    /**
     * Optional. An end time for this participant.
     */
    public void setEndTime(long value) {
        endTime = value;
    }

    /**
     * -1 marks rank, start time and end time as unset. Null marks label and tag as unset.
     */
    public ParticipantInfo() {
        setEndTime(-1);
        setLabel(null);
        setTag(null);
        setRank(-1);
        setStartTime(-1);
    }
}
