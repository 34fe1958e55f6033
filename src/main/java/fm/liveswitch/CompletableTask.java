/*
 * One object that is both a Task and its Completer.
 */
package fm.liveswitch;

public interface CompletableTask<T> extends Task<T>, Completer<T> {
}
