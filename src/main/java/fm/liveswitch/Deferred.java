/*
 * Chainable promise: every then, fail and done call attaches success and error callbacks through
 * PromiseBase.attach and returns a new Deferred that settles once those callbacks run. Values and
 * errors flow down the chain, so a rejection skips later resolve functions but still reaches their
 * error callbacks before rejecting the next promise. Only then lets the resolve function return
 * another promise, whose outcome then settles the chained result.
 */
package fm.liveswitch;

public class Deferred<T> extends PromiseBase<T> {
    @Override
    public <R> Promise<R> then(final Function1<T, Promise<R>> resolveCallback, Callback<Exception> errorCallback) {
        // Validate.
        if (resolveCallback == null) {
            // Checked eagerly so a missing function fails when the chain is built rather than when
            // the value arrives.
            throw new RuntimeException(new Exception("Resolve function may not be null."));
        }

        // Return chained deferred result.
        return chainResolve(resolveCallback, errorCallback, new Deferred<R>());
    }

    @Override
    public <R> Promise<R> then(Function1<T, Promise<R>> resolveCallback) {
        // With no error callback, errors still pass on to the returned promise.
        return then(resolveCallback, null);
    }

    /**
     * Success passes the value through unchanged; on failure the optional callback runs first,
     * then the result is rejected with the same exception.
     */
    private Promise<T> propagateError(Callback<Exception> errorCallback, final Deferred<T> result) {
        super.attach(result,
        new Callback<T>() {
            @Override
            public void invoke(T t) {
                // Propagate the result.
                result.resolve(t);
            }
        },
        new Callback<Exception>() {
            @Override
            public void invoke(Exception ex) {
                // Callback, if present.
                if (errorCallback != null) {
                    errorCallback.invoke(ex);
                }

                // Propagate the error.
                result.reject(ex);
            }
        });
        return result;
    }

    @Override
    public Promise<T> fail(Callback<Exception> errorCallback) {
        // Return chained deferred result.
        return propagateError(errorCallback, new Deferred<T>());
    }

    @Override
    public Promise<T> done(Callback<T> resultCallback) {
        return done(resultCallback, null);
    }

    /**
     * Callbacks run before the result settles, so handlers chained on the returned promise see the
     * value only after resultCallback returns.
     */
    private Promise<T> propagateResult(final Callback<T> resultCallback, Callback<Exception> errorCallback, final Deferred<T> result) {
        super.attach(result,
        new Callback<T>() {
            @Override
            public void invoke(T t) {
                // Callback, if present.
                if (resultCallback != null) {
                    resultCallback.invoke(t);
                }

                // Propagate the result.
                result.resolve(t);
            }
        },
        new Callback<Exception>() {
            @Override
            public void invoke(Exception ex) {
                // Callback, if present.
                if (errorCallback != null) {
                    errorCallback.invoke(ex);
                }

                // Propagate the error.
                result.reject(ex);
            }
        });
        return result;
    }

    @Override
    public Promise<T> done(Callback<T> resultCallback, Callback<Exception> errorCallback) {
        // Return chained deferred result.
        return propagateResult(resultCallback, errorCallback, new Deferred<T>());
    }

    /**
     * The promise returned by the resolve function, not the function's return itself, decides when
     * and how result settles.
     */
    private <R> Promise<R> chainResolve(final Function1<T, Promise<R>> resolveCallback, Callback<Exception> errorCallback, final Deferred<R> result) {
        super.attach(result,
        new Callback<T>() {
            @Override
            public void invoke(T t) {
                // Result callback.
                Promise<R> chainedResult = resolveCallback.invoke(t);

                // If the callback returned a promise then chain, otherwise log an error.
                if (chainedResult == null) {
                    // In this case result is neither resolved nor rejected, so callbacks chained
                    // after it never run.
                    Log.error("Resolve function may not return null.");
                } else {
                    chainedResult.done(new Callback<R>() {
                        @Override
                        public void invoke(R r) {
                            // Successful result, propagate the result.
                            result.resolve(r);
                        }
                    },
                    new Callback<Exception>() {
                        @Override
                        public void invoke(Exception ex) {
                            // Chained promise failed, propagate the error.
                            result.reject(ex);
                        }
                    });
                }
            }
        },
        new Callback<Exception>() {
            @Override
            public void invoke(Exception ex) {
                // Callback, if present.
                if (errorCallback != null) {
                    errorCallback.invoke(ex);
                }

                // Error callback, propagate the error.
                result.reject(ex);
            }
        });
        return result;
    }
}
