package fm.liveswitch;

import java.util.concurrent.Semaphore;

/**
 * Lets one holder through at a time without blocking the others.
 */
public class Throttle {
    private final Semaphore permit = new Semaphore(1);

    public boolean tryAcquire() {
        return permit.tryAcquire();
    }

    public void release() {
        permit.release();
    }
}
