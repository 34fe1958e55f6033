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

    public static BufferFactory forClass(Class<?> type) {
        return forType(type);
    }

    public static BufferFactory get(Class<?> type) {
        return forType(type);
    }

    public static BufferFactory getFactory(Class<?> type) {
        return forType(type);
    }

    public static BufferFactory create(Class<?> type) {
        return forType(type);
    }

    public static BufferFactory getLogger(Class<?> type) {
        return forType(type);
    }
}
