/*
 * Wraps one WaitNotifyLock: pause signals every waiting thread, and resume makes the caller wait
 * on the lock.
 */
package fm.liveswitch;

public class PauseToggle  {
	public void pause() {
		synchronized (this.lock) {
			this.lock.signalAll();
		}
	}

	public void resume() {
		synchronized (this.lock) {
			this.lock.await();
		}
	}

	private WaitNotifyLock lock = new WaitNotifyLock();
}
