package fm.liveswitch;

/**
 * Whether a pipe processes pushed frames on the caller's thread or queues them.
 */
public enum ThreadingMode {
    Synchronous,
    Asynchronous
}
