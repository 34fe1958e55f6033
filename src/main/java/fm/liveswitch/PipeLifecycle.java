package fm.liveswitch;

/**
 * Each getter reports whether that audio codec is turned off.
 */
public interface PipeLifecycle {
    boolean getG722Disabled();
    boolean getOpusDisabled();
    boolean getPcmaDisabled();
    boolean getPcmuDisabled();
}
