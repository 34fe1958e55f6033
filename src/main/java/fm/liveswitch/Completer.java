/*
 * A single method that hands over a result of type T.
 */
package fm.liveswitch;

public interface Completer<T> {
    void complete(T result);
}
