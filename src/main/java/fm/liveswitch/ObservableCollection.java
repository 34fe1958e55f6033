/*
 * Keeps a list of distinct items under a lock, with a snapshot array from the subclass's
 * createArray. The snapshot is rebuilt after every change, so getCache and getValues return it
 * without taking the lock. add, addAll, remove and clear call onItemAdded or onItemRemoved while
 * holding the lock, and afterItemAdded or afterItemRemoved after releasing it. setAll replaces the
 * contents without calling any of these hooks.
 */
package fm.liveswitch;

import java.util.ArrayList;

public abstract class ObservableCollection<T, TCollection extends ObservableCollection<T, TCollection>> {
    private ArrayList<T> items;
    private Object lock;
    /**
     * Reassigned after each change rather than edited in place.
     */
    private T[] cache;

    public ObservableCollection() {
        items = new ArrayList<T>();
        lock = new Object();
        cache = createArray(items);
    }

    public boolean add(T item) {
        boolean added = false;

        // A null item is ignored, and an item already present (by contains) is not added again;
        // both cases return false.
        if (item != null) {
            synchronized (lock) {
                if (!items.contains(item)) {
                    items.add(item);
                    cache = createArray(items);
                    onItemAdded(item);
                    added = true;
                }
            }

            if (added) {
                // Runs outside the lock, so the after-hook can take time without blocking other
                // callers.
                afterItemAdded(item);
            }
        }

        return added;
    }

    public void addAll(T[] items) {
        if (items != null) {
            ArrayList<T> added = new ArrayList<T>();

            synchronized (lock) {
                for (T item : items) {
                    if (!this.items.contains(item)) {
                        this.items.add(item);
                        cache = createArray(this.items);
                        added.add(item);
                        onItemAdded(item);
                    }
                }
            }

            // After-hooks run in insertion order once the lock is released.
            for (Object tempAdded : added) {
                afterItemAdded((T)tempAdded);
            }
        }
    }

    protected void onItemAdded(T item) {
    }

    protected void afterItemAdded(T item) {
    }

    protected abstract T[] createArray(ArrayList<T> list);

    public T first(){
        synchronized (lock) {
            if(CollectionUtil.count(items) > 0){
                return CollectionUtil.asList(items).get(0);
            }
            else{
                return null;
            }
        }
    }

    protected abstract TCollection copy();

    public boolean remove(T item) {
        boolean removed = false;

        if (item != null) {
            synchronized (lock) {
                // Since add refuses duplicates, at most one entry matches.
                if (items.remove(item)) {
                    cache = createArray(items);
                    onItemRemoved(item);
                    removed = true;
                }
            }

            if (removed) {
                afterItemRemoved(item);
            }
        }

        return removed;
    }

    public void clear() {
        T[] removed;

        synchronized (lock) {
            // The items are captured before the list is replaced so both hook passes can walk
            // them.
            removed = createArray(items);
            items = new ArrayList<T>();
            cache = createArray(items);

            for (T item : removed) {
                onItemRemoved(item);
            }
        }

        for (T item : removed) {
            afterItemRemoved(item);
        }
    }

    public int count() {
        // Reads the list without the lock.
        return CollectionUtil.count(items);
    }

    public void setAll(T[] items) {
        synchronized (lock) {
            // Unlike add, setAll neither skips duplicates nor calls any hook.
            this.items.clear();

            if (items != null) {
                CollectionUtil.addRange(this.items, items);
            }

            cache = createArray(this.items);
        }
    }

    public T[] getCache() {
        return cache;
    }

    public T[] toArray() {
        synchronized (lock) {
            // Builds a fresh array under the lock instead of returning the shared snapshot.
            return createArray(items);
        }
    }

    protected void onItemRemoved(T item) {
    }

    protected void afterItemRemoved(T item) {
    }

    public T[] getValues() {
        return getCache();
    }

    public int getCount() {
        return count();
    }
}
