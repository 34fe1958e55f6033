package fm.liveswitch;

/**
 * A media element: a pipe, source or sink.
 */
public interface IElement extends Closeable {
}
