/*
 * Creates one sequence counter per stream id when first requested, keyed by the id's formatted
 * string. The constructor requires a positive stream count.
 */
package fm.liveswitch;

import java.util.HashMap;

class SctpStreamCollection  {
	private Object lock = new Object();
	public SequenceCounter getOrCreateStream(int streamId) {
		String key = ValueFormatter.format(streamId);
		synchronized (this.lock) {
			// Check and insert share one lock, so two threads asking for the same id get the same
			// counter.
			if (!this.streams.containsKey(key)) {
				MapUtil.put(MapUtil.asMap(this.streams), key, new SequenceCounter(streamId));
			}
			return MapUtil.asMap(this.streams).get(key);
		}
	}

	private int streamCount;

	private HashMap<String, SequenceCounter> streams;

	public SctpStreamCollection(int streamCount) {
		if (streamCount <= 0) {
			throw new RuntimeException(new Exception("SCTP: number of streams must be positive."));
		}
		this.setStreamCount(streamCount);

		this.streams = new HashMap<>();
	}

	private void setStreamCount(int value) {
		this.streamCount = value;
	}
	public int getStreamCount() {
		return this.streamCount;
	}
}
