/*
 * Delivers pushed items to a handler one at a time on a LoopWorker thread. push appends under lock
 * and schedules a drain only when none is pending. The drain repeatedly swaps out the list and
 * dispatches its items until it finds the list empty. flush blocks callers until pendingCount
 * reaches zero, and destroy makes later pushes fail.
 */
package fm.liveswitch;

import java.util.ArrayList;

public class DispatchQueue<T> implements FrameSink<T> {
    private static Logger logger = Log.getLogger(DispatchQueue.class);

    private Callback<T> handler;
    private Func<T, Promise<Object>> fallbackHandlerAsync;
    private ArrayList<T> queue = new ArrayList<T>();
    private WaitNotifyLock lock = new WaitNotifyLock();
    /**
     * Counts items pushed but not yet finished dispatching, guarded by lock; flush and the drain's
     * final signal both test it.
     */
    private long pendingCount;
    /**
     * True while a drain is queued or running, so at most one drain action is in flight; only
     * drainQueue resets it, and only on finding the list empty.
     */
    private boolean scheduled;
    private Mutex processLock = new Mutex();
    private Mutex readLock = new Mutex();
    private boolean destroyed;

    private DispatchQueue() {
    }

    private void dispatchItem(T item) {
        processLock.lock();
        try {
            // Copying the fields to locals keeps a concurrent destroy, which nulls them, from
            // changing which branch runs after the null checks.
            Callback<T> handler = this.handler;
            Func<T, Promise<Object>> fallbackHandlerAsync = this.fallbackHandlerAsync;
            if (handler != null) {
                handler.invoke(item);
            }
            else if (fallbackHandlerAsync != null) {
                // Blocking on the promise keeps the next item from starting before this one's
                // asynchronous work ends.
                fallbackHandlerAsync.invoke(item).waitForResult();
            }
        }
        catch (Exception ex) {
            logger.errorException("Unexpected exception encountered while processing dispatch queue item.", ex);
        }
        finally {
            // Decrementing in finally counts failed items as done too, so flush cannot wait on an
            // item that threw.
            synchronized (lock) {
                pendingCount--;
            }
            processLock.unlock();
        }
    }

    private boolean drainQueue() {
        readLock.lock();
        try {
            ArrayList<T> items = queue;
            synchronized (lock) {
                // Emptiness test and clearing scheduled share the lock with enqueue, so a push
                // racing this check either lands in this list or schedules a new drain.
                if (CollectionUtil.count(items) == 0) {
                    scheduled = false;
                    return false;
                } else {
                    queue = new ArrayList<T>();
                }
            }

            // synchronously iterate all current items (will not throw ConcurrentModificationException as the queue was swapped out)
            for (T item : items) {
                dispatchItem(item);
            }

            return true;
        }
        catch (Exception ex) {
            logger.errorException("Unexpected exception encountered while reading dispatch queue channel.", ex);
            // Returning true makes the drain loop call again rather than stop with items possibly
            // queued.
            return true;
        }
        finally {
            readLock.unlock();
        }
    }

    private boolean enqueue(T item) {
        boolean shouldSchedule = false;
        synchronized (lock) {
            if (destroyed) {
                // After destroy the item is dropped and not counted, so flush is unaffected.
                return false;
            }
            queue.add(item);
            pendingCount++;
            if (!scheduled) {
                scheduled = true;
                shouldSchedule = true;
            }
        }
        if (shouldSchedule) {
            scheduleDrain();
        }
        return true;
    }

    @Override
    public void push(T item) {
        if (!enqueue(item)) {
            logger.debug("Could not write item to dispatch queue.");
        }
    }

    @Override
    public void destroy() {
        // Items already queued are still drained, but with both handlers null they are only
        // counted down.
        handler = null;
        fallbackHandlerAsync = null;
        synchronized (lock) {
            destroyed = true;
        }
    }

    public void flush() {
        synchronized (lock) {
            if (pendingCount != 0) {
                // lock.await waits on the lock object's own monitor, which this synchronized block
                // holds; the drain's signalAll wakes it.
                lock.await();
            }
        }
    }

    private void scheduleDrain() {
        LoopWorker.dispatch(new Action() {
            @Override
            public void invoke() {
                boolean more = true;
                while (more) {
                    more = drainQueue();
                }
                // Waiters are woken only once nothing is pending, since a push may have arrived
                // after the last drain pass.
                synchronized (lock) {
                    if (pendingCount == 0) {
                        lock.signalAll();
                    }
                }
            }
        });
    }

    public DispatchQueue(Callback<T> handler) {
        this();

        this.handler = handler;
    }
}
