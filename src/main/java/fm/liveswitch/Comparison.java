package fm.liveswitch;

/**
 * Compares two values; invoke returns the result.
 */
public interface Comparison<T1, T2, R> {
    R invoke(T1 value1, T2 value2);
}
