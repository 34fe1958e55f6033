package fm.liveswitch;

/**
 * Represents an object that can receive frames.
 * @param <T> The type of frame that can be received by the sink.
 */
public interface FrameSink<T> {
    /**
     * Pushes the specified frame to the sink.
     * @param frame The frame.
     */
    void push(T frame);
    void destroy();
}
