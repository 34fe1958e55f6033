package fm.liveswitch;

/**
 * Another name for Function1.
 */
public interface Func<T, R> extends Function1<T, R> {
}
