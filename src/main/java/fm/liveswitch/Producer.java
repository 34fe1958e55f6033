/*
 * Callback taking no arguments that returns a value of type R.
 */
package fm.liveswitch;

public interface Producer<R> {
    R invoke();
}
