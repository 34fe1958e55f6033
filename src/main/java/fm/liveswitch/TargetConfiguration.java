package fm.liveswitch;

/**
 * The size and frame rate a video source aims for.
 */
public class TargetConfiguration {
    private Size size;
    private double frameRate;

    public TargetConfiguration(Size size, double frameRate) {
        this.size = size;
        this.frameRate = frameRate;
    }

    public Size getSize() {
        return size;
    }

    public double getFrameRate() {
        return frameRate;
    }
}
