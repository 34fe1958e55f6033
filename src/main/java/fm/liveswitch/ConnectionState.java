/*
 * Holds one buffer with its priority, timestamp and enabled flag, plus optional error and
 * completion callbacks. raiseError and notifyComplete read the callback fields and do nothing when
 * they are null.
 */
package fm.liveswitch;

class ConnectionState  {
	public ConnectionState(DataBuffer buffer, int priority) {
		this.setBuffer(buffer);
		this.setPriority(priority);
	}

	private Callback<Exception> onError;
	void raiseError(Exception message) {
		Callback<Exception> callback = this.getErrorCallback();
		if (callback != null) {
			callback.invoke(message);
		}
	}
	private Callback<Exception> getErrorCallback() {
		return this.onError;
	}

	private Action onComplete;
	void notifyComplete() {
		Action callback = this.getCompleteCallback();
		if (callback != null) {
			callback.invoke();
		}
	}
	private Action getCompleteCallback() {
		return this.onComplete;
	}

	private DataBuffer buffer;

	public DataBuffer getBuffer() {
		return this.buffer;
	}

	/**
	 * Stays 0 until setTimestamp is called.
	 */
	private long timestamp;
	public long getTimestamp() {
		return this.timestamp;
	}
	private int priority;
	public int getPriority() {
		return this.priority;
	}
	/**
	 * False until setEnabled is called.
	 */
	private boolean enabled;
	public boolean isEnabled() {
		return this.enabled;
	}
	public void setBuffer(DataBuffer value) {
		this.buffer = value;
	}
	public void setTimestamp(long value) {
		this.timestamp = value;
	}
	void setPriority(int value) {
		this.priority = value;
	}
	public void setEnabled(boolean value) {
		this.enabled = value;
	}
}
