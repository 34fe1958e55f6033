package fm.liveswitch;

/**
 * Whether a source is producing frames.
 */
public enum SourceState {
    Started,
    Stopped
}
