package fm.liveswitch;

/**
 * Hands out the buffer factory for a class. All classes share one pool; the other names
 * delegate to forType.
 */
public class BufferFactories {
    private static final BufferPool pool = new BufferPool();

    public static BufferFactory forType(Class<?> type) {
        return pool;
    }





}
