package fm.liveswitch;

/**
 * A value or an error that arrives later.
 */
public interface Promise<T> {
    <R> Promise<R> then(Function1<T, Promise<R>> resolveCallback, Callback<Exception> errorCallback);

    <R> Promise<R> then(Function1<T, Promise<R>> resolveCallback);

    Promise<T> fail(Callback<Exception> errorCallback);

    Promise<T> done(Callback<T> resultCallback);

    Promise<T> done(Callback<T> resultCallback, Callback<Exception> errorCallback);

    PromiseState getState();

    T getResult();

    Exception getException();

    /**
     * Blocks until settled, then returns the result or throws the error.
     */
    T waitForResult() throws Exception;
}
