package fm.liveswitch;

/**
 * The logging category shared by all media pipes.
 */
public class MediaPipeLogSource {
}
