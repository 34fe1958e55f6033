package fm.liveswitch;

import java.util.ArrayList;

/**
 * A queue kept in the comparison's order. Equal items leave in the order they were added.
 */
public class SortedQueue<T> {
    private ArrayList<T> items = new ArrayList<T>();
    private Comparison<T, T, CompareResult> comparison;

    public SortedQueue(Comparison<T, T, CompareResult> comparison) {
        this.comparison = comparison;
    }

    public void add(T item) {
        int index = items.size();
        while (index > 0 && comparison.invoke(items.get(index - 1), item) == CompareResult.Positive) {
            index--;
        }
        items.add(index, item);
    }

    /**
     * The first item, or null when the queue is empty.
     */
    public T peek() {
        return items.isEmpty() ? null : items.get(0);
    }

    public T poll() {
        return items.isEmpty() ? null : items.remove(0);
    }

    public int count() {
        return items.size();
    }
}
