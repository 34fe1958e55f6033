package fm.liveswitch;

/**
 * A snapshot of a media node's state: its name, SSRC, whether it is enabled and a bit rate limit,
 * plus the scale, frame rate and size of video.
 */
public class State {
    private String name;
    private long ssrc = -1;
    private boolean enabled;
    private int limit = -1;
    private double scale = -1;
    private double frameRate = -1;
    private Size size;

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public long getSsrc() { return ssrc; }
    public void setSsrc(long value) { ssrc = value; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean value) { enabled = value; }
    public int getLimit() { return limit; }
    public void setLimit(int value) { limit = value; }
    public double getScale() { return scale; }
    public void setScale(double value) { scale = value; }
    public double getFrameRate() { return frameRate; }
    public void setFrameRate(double value) { frameRate = value; }
    public Size getSize() { return size; }
    public void setSize(Size value) { size = value; }
}
