package fm.liveswitch;

/**
 * The life-cycle state of a pipe.
 */
public enum PipeState {
    Initialized,
    Destroying,
    Destroyed
}
