package fm.liveswitch;

/**
 * An element that can be torn down once.
 */
public interface Closeable {
    /** True for the call that tore the element down; false once it already was. */
    boolean destroy();
}
