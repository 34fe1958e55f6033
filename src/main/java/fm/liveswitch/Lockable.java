/*
 * Wraps a reentrant lock so the owning thread may lock repeatedly; every lock needs a matching
 * unlock.
 */
package fm.liveswitch;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class  Lockable {

    protected Lock mutex;

    public void lock() {
        mutex.lock();
    }

    public void unlock() {
        mutex.unlock();
    }

    public Lockable() {
        mutex = new ReentrantLock();
    }

}
