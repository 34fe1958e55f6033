/*
 * Stores items in a list and hands them back one at a time. enqueue and tryDequeue synchronize on
 * the backing list. tryDequeue takes the most recently added item, so items come out last-in,
 * first-out.
 */
package fm.liveswitch;

import java.util.ArrayList;

class ObjectQueue<T> {

    public ObjectQueue() {
        setItems(new ArrayList<T>());
    }

    private ArrayList<T> items;

    public void enqueue(T item) {
        synchronized (getItems()) {
            getItems().add(item);
        }
    }

    /**
     * When the list is empty, sets the box to null and returns false. Otherwise it removes the
     * last element, puts it in the box and returns true. For example, after enqueuing A then B,
     * the first call yields B.
     */
    public boolean tryDequeue(Box<T> object) {
        synchronized (getItems()) {
            if (isEmpty()) {
                object.setValue(null);
                return false;
            }

            object.setValue(CollectionUtil.asList(getItems()).get(CollectionUtil.count(getItems()) - 1));
            CollectionUtil.removeAt(getItems(), CollectionUtil.count(getItems()) - 1);
            return true;
        }
    }

    private void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public int size() {
        return CollectionUtil.count(getItems());
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    private ArrayList<T> getItems() {
        return items;
    }
}
