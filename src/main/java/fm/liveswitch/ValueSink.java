/*
 * Queues values with add and hands them out with remove, backed by an ObjectQueue.
 */
package fm.liveswitch;

public class ValueSink<TValue> {
    private ObjectQueue<TValue> buffer;

    public ValueSink() {
        buffer = new ObjectQueue<TValue>();
    }

    public void add(TValue value) {
        buffer.enqueue(value);
    }

    /**
     * Passes a value out through ref and returns tryDequeue's boolean result.
     */
    public boolean remove(Box<TValue> ref) {
        return buffer.tryDequeue(ref);
    }
}
