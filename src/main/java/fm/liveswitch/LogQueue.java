package fm.liveswitch;

import java.util.ArrayDeque;

/**
 * A thread-safe first-in, first-out queue.
 */
public class LogQueue<T> {
    private final ArrayDeque<T> items = new ArrayDeque<T>();

    public synchronized void enqueue(T item) {
        items.addLast(item);
    }

    public synchronized boolean tryDequeue(Box<T> item) {
        item.setValue(items.pollFirst());
        return item.getValue() != null;
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized int size() {
        return items.size();
    }
}
