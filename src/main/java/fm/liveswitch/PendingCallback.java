package fm.liveswitch;

/**
 * A wait for a state, settled by the state machine.
 */
public class PendingCallback {
    private final Deferred<Object> promise = new Deferred<Object>();

    public Promise<Object> getPromise() {
        return promise;
    }

    public void complete() {
        promise.resolve(null);
    }

    public void fail(Exception exception) {
        promise.reject(exception);
    }
}
