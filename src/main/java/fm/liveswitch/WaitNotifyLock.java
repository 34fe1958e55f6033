/*
 * Wraps wait and notify on this object; callers must hold its monitor, as with synchronized
 * (lock).
 */
package fm.liveswitch;

public class WaitNotifyLock {
	public void await() {
		try {
			wait();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public boolean awaitTimeout(int timeoutMilliseconds) {
		// Zero becomes 1 ms because wait(0) waits without limit.
		long workingTimeout = timeoutMilliseconds == 0 ? 1 : timeoutMilliseconds;
		try {
			wait(workingTimeout);
		} catch (InterruptedException e) {
			// True covers both a notify and a timeout.
			return false;
		}
		return true;
	}

	public void signal() {
		notify();
	}

	public void signalAll() {
		notifyAll();
	}
}
