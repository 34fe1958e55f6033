/*
 * Tests Deferred promises: resolve and reject, done, fail and then callbacks, callbacks attached
 * after settling, and waitForResult. It also checks the allowed and refused steps of
 * ConnectionStateMachine, and that DispatchQueue delivers items in order and that flush waits for
 * the item currently being handled.
 */
package fm.liveswitch;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class CoreAsyncTest {
    @Test
    public void deferredResolvesItsCallbacksAndChains() throws Exception {
        final ArrayList<String> seen = new ArrayList<String>();
        Deferred<Integer> deferred = new Deferred<Integer>();
        // then returns a new promise that settles with the promise the function returns, here "got
        // 7".
        Promise<String> chained = deferred.then(new Function1<Integer, Promise<String>>() {
            public Promise<String> invoke(Integer value) {
                Deferred<String> next = new Deferred<String>();
                next.resolve("got " + value);
                return next;
            }
        });
        deferred.done(new Callback<Integer>() {
            public void invoke(Integer value) {
                seen.add("done " + value);
            }
        });
        deferred.resolve(7);
        // A second resolve after settling is ignored: every callback sees only 7.
        deferred.resolve(8);
        assertEquals("got 7", chained.waitForResult());
        assertEquals(PromiseState.Resolved, deferred.getState());
        // Attached after settling: runs at once with the first value.
        deferred.done(new Callback<Integer>() {
            public void invoke(Integer value) {
                seen.add("late " + value);
            }
        });
        assertEquals("[done 7, late 7]", seen.toString());
    }

    @Test
    public void deferredRejectsThroughFailAndChain() {
        final ArrayList<String> seen = new ArrayList<String>();
        Deferred<Integer> deferred = new Deferred<Integer>();
        // fail returns a promise that is rejected with the same exception.
        Promise<Integer> failed = deferred.fail(new Callback<Exception>() {
            public void invoke(Exception ex) {
                seen.add(ex.getMessage());
            }
        });
        // Not called, because the deferred is rejected and never resolved.
        deferred.done(new Callback<Integer>() {
            public void invoke(Integer value) {
                seen.add("resolved");
            }
        });
        deferred.reject(new Exception("boom"));
        assertEquals("[boom]", seen.toString());
        assertEquals(PromiseState.Rejected, failed.getState());
        try {
            // waitForResult rethrows the rejection's exception, so reaching fail() means it
            // returned normally.
            failed.waitForResult();
            fail();
        } catch (Exception ex) {
            assertEquals("boom", ex.getMessage());
        }
    }

    @Test
    public void connectionStateMachineFollowsItsTable() {
        ConnectionStateMachine machine = new ConnectionStateMachine();
        assertEquals(ConnectionStatus.New, machine.getState());
        // New cannot jump to Connected. It has to pass through Initializing and Connecting.
        assertFalse(machine.tryTransition(ConnectionStatus.Connected));
        assertTrue(machine.tryTransition(ConnectionStatus.Initializing));
        assertTrue(machine.tryTransition(ConnectionStatus.Connecting));
        assertTrue(machine.tryTransition(ConnectionStatus.Connected));
        // canTransition only checks and leaves the state unchanged. Connected does not go back to
        // Connecting.
        assertFalse(machine.canTransition(ConnectionStatus.Connecting));
        assertTrue(machine.tryTransition(ConnectionStatus.Failing));
        // From Failing, only Failed is accepted, not Closing.
        assertFalse(machine.tryTransition(ConnectionStatus.Closing));
        assertTrue(machine.tryTransition(ConnectionStatus.Failed));
        // Failed does not move on to Closed.
        assertFalse(machine.canTransition(ConnectionStatus.Closed));
        assertEquals(ConnectionStatus.Failed, machine.getState());
    }

    @Test
    public void dispatchQueueDeliversInOrder() {
        final ArrayList<Integer> seen = new ArrayList<Integer>();
        DispatchQueue<Integer> queue = new DispatchQueue<Integer>(new Callback<Integer>() {
            public void invoke(Integer value) {
                // Both sides lock seen, so the test reads every add the callback made, whichever
                // thread ran it.
                synchronized (seen) {
                    seen.add(value);
                }
            }
        });
        for (int i = 0; i < 20; i++) {
            queue.push(i);
        }
        // flush returns only once all 20 pushed items have been handled.
        queue.flush();
        synchronized (seen) {
            assertEquals(20, seen.size());
            for (int i = 0; i < 20; i++) {
                assertEquals(i, (int) seen.get(i));
            }
        }
    }

    @Test
    public void dispatchQueueFlushWaitsForTheItemStillBeingHandled() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        // A one-element array lets the anonymous callback set the flag.
        final boolean[] done = { false };
        DispatchQueue<Integer> queue = new DispatchQueue<Integer>(new Callback<Integer>() {
            public void invoke(Integer value) {
                // Counting down before the sleep proves the item was taken off the queue before
                // flush is called. So flush has to wait for the item in progress, not just for an
                // empty queue.
                started.countDown();
                try {
                    // The 200 ms sleep keeps the handler busy long enough that a flush which did
                    // not wait would see done still false.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                done[0] = true;
            }
        });
        queue.push(1);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        queue.flush();
        assertTrue(done[0]);
    }
}
