/*
 * Base holder for a pipe's name, timestamp, active flag and priority. The name and timestamp
 * setters are package-private, so only code in this package can set them.
 */
package fm.liveswitch;

public abstract class PipeSettings {
	private boolean active;
	private long timestamp;
	private String name;
	private int priority;

    public int getPriority() {
        return priority;
    }
    public boolean isActive() {
        return active;
    }
    public String getName() {
        return name;
    }
    public long getTimestamp() {
        return timestamp;
    }
    
    public void setPriority(int value) {
        priority = value;
    }
    public void setActive(boolean value) {
        active = value;
    }
    void setName(String value) {
        name = value;
    }
    void setTimestamp(long value) {
        timestamp = value;
    }

	/**
	 * Starts from unset markers: a null name, a timestamp and priority of -1, and inactive.
	 */
	public PipeSettings() {
		setName(null);
		setTimestamp(-1);
		setActive(false);
		setPriority(-1);
	}
}
