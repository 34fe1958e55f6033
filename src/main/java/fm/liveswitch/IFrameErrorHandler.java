package fm.liveswitch;

/**
 * A callback taking two arguments, such as a frame and the error it raised.
 */
public interface IFrameErrorHandler<T1, T2> {
    void invoke(T1 p1, T2 p2);
}
