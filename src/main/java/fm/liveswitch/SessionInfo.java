/*
 * Holds session details written through setters. The constructor marks timestamp and index as
 * unset with -1 and leaves label and description null.
 */
package fm.liveswitch;

public class SessionInfo {

    public SessionInfo() {
        setTimestamp(-1);
        setLabel(null);
        setDescription(null);
        setIndex(-1);
    }

    private long timestamp;
    private String label;
    private String description;
    private int index;

    public void setIndex(int value) {
        index = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setDescription(String value) {
        description = value;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }
}
