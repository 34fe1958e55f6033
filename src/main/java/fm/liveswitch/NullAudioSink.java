/*
 * Audio output that discards samples and only counts them under a lock. After each sample, a
 * pending deferred is resolved through LoopWorker once the count reaches targetCount. The field is
 * cleared first, so each deferred resolves at most once.
 */
package fm.liveswitch;

public class NullAudioSink extends ScaledMediaOutput {
	private long sampleCount = 0;
	private Object lock = new Object();
	private Deferred<Object> sink = null;
	private long targetCount = 0;
	private long marker = -1;
	private String label = null;

	private void flushSink(Deferred<Object> flush) {
		if (flush != null && this.sampleCount >= this.targetCount) {
			this.sink = null;
			final Deferred<Object> deferred = flush;
			LoopWorker.execute(new Action() {
				public void invoke() {
					deferred.resolve(null);
				}
			});
		}
	}

	public String getLabel() {
		// The label comes from the name of the first output.
		return Strings.format("Null Audio Sink ({0})", super.getFirstOutput().getName());
	}

	protected void onStop() {
	}

	protected void processSample(MediaSample sample, AudioBuffer metadata) {
		synchronized (this.lock) {
			this.sampleCount++;

			this.flushSink(this.sink);
		}
	}
}
