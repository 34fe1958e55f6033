/*
 * Thin static wrappers over java.util list operations; only toList of an array makes a new list.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * List helpers. The asList family returns the list itself.
 */
public class CollectionUtil {
    public static int count(Collection<?> items) {
        return items.size();
    }



    public static <L extends List<?>> L asList(L items) {
        return items;
    }


    /**
     * Chosen over the array overload when the argument is a list, and returns that same list.
     */
    public static <L extends List<?>> L toList(L items) {
        return asList(items);
    }

    /**
     * A new list holding the array's items.
     */
    public static <T> ArrayList<T> toList(T[] items) {
        ArrayList<T> list = new ArrayList<T>();
        Collections.addAll(list, items);
        return list;
    }

    /**
     * With an int index, List.remove(int) is chosen, so a List<Integer> loses the element at that
     * position and not an equal value; the removed element is returned.
     */
    public static <T> T removeAt(List<T> items, int index) {
        return items.remove(index);
    }

    public static <T> void addRange(List<T> list, T[] items) {
        Collections.addAll(list, items);
    }

    public static <T> void addRange(List<T> list, Collection<? extends T> items) {
        list.addAll(items);
    }

    public static <T> void addAll(List<T> list, Collection<? extends T> items) {
        addRange(list, items);
    }
}
