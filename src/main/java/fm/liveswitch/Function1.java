/*
 * A one-argument function: invoke maps a T value to an R.
 */
package fm.liveswitch;

public interface Function1<T, R> {
    R invoke(T value);
}
