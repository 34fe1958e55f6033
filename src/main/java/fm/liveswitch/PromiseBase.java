/*
 * Keeps a promise's state, its value or exception, and its pending callbacks behind one lock.
 * resolve and reject move it out of Pending and wake blocked waiters. attach either queues a
 * callback pair or runs one callback straight away, and waitForResult blocks until settling.
 * Callbacks always run after the lock is released, never while it is held.
 */
package fm.liveswitch;

import java.util.ArrayList;

/**
 * Holds the state of a promise and its waiting callbacks. Settling happens once; later resolve or
 * reject calls are ignored. Callbacks attached after settling run at once.
 */
public abstract class PromiseBase<T> implements CompletableTask<T> {
    /**
     * Guards state, result, exception and both callback lists, and is also the monitor that
     * waitForResult waits on and that settling notifies.
     */
    private final Object lock = new Object();
    private PromiseState state = PromiseState.Pending;
    private T result;
    private Exception exception;
    private ArrayList<Callback<T>> resolveCallbacks = new ArrayList<Callback<T>>();
    private ArrayList<Callback<Exception>> rejectCallbacks = new ArrayList<Callback<Exception>>();

    /**
     * Registers the callbacks that settle the chained promise.
     */
    protected void attach(PromiseBase<?> chained, Callback<T> resolveCallback, Callback<Exception> rejectCallback) {
        PromiseState current;
        synchronized (lock) {
            // The state is read under the lock and the callback runs after release; result and
            // exception are safe to read then because they are written before state changes, under
            // the same lock.
            current = state;
            if (current == PromiseState.Pending) {
                resolveCallbacks.add(resolveCallback);
                rejectCallbacks.add(rejectCallback);
                return;
            }
        }
        // A settled promise runs only the matching callback: Resolved gets the stored result, and
        // any other settled state gets the stored exception.
        if (current == PromiseState.Resolved) {
            resolveCallback.invoke(result);
        } else {
            rejectCallback.invoke(exception);
        }
    }

    public boolean resolve(T result) {
        ArrayList<Callback<T>> callbacks;
        synchronized (lock) {
            if (state != PromiseState.Pending) {
                return false;
            }
            this.result = result;
            state = PromiseState.Resolved;
            // The queued list is captured before clearCallbacks swaps in fresh lists, so the loop
            // below walks a list nothing else adds to; the reject callbacks are simply dropped.
            callbacks = resolveCallbacks;
            clearCallbacks();
            // Wakes every thread parked in waitForResult so it can see the new state.
            lock.notifyAll();
        }
        // Callbacks run in registration order, outside the lock.
        for (Callback<T> callback : callbacks) {
            callback.invoke(result);
        }
        // Only the one call that actually settled the promise returns true.
        return true;
    }

    public boolean reject(Exception exception) {
        ArrayList<Callback<Exception>> callbacks;
        synchronized (lock) {
            if (state != PromiseState.Pending) {
                return false;
            }
            this.exception = exception;
            state = PromiseState.Rejected;
            callbacks = rejectCallbacks;
            clearCallbacks();
            lock.notifyAll();
        }
        for (Callback<Exception> callback : callbacks) {
            callback.invoke(exception);
        }
        return true;
    }

    private void clearCallbacks() {
        resolveCallbacks = new ArrayList<Callback<T>>();
        rejectCallbacks = new ArrayList<Callback<Exception>>();
    }

    @Override
    public void complete(T result) {
        resolve(result);
    }

    public void fail(Exception exception) {
        reject(exception);
    }

    @Override
    public PromiseState getState() {
        return state;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public T waitForResult() throws Exception {
        synchronized (lock) {
            // The loop re-checks the state after each wake-up, so a spurious wake-up just waits
            // again.
            while (state == PromiseState.Pending) {
                lock.wait();
            }
        }
        // A rejected promise rethrows its stored exception to the waiting thread.
        if (state == PromiseState.Rejected) {
            throw exception;
        }
        return result;
    }
}
