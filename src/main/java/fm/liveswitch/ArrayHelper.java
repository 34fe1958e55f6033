/*
 * Builds new arrays with a span removed or inserted, taking the result from the caller's factory
 * because Java cannot create a generic array.
 */
package fm.liveswitch;

public class ArrayHelper {
    public static <T> T[] removeRange(T[] array, int index, int count, Function1<Integer, T[]> create) {
        T[] result = create.invoke(array.length - count);
        System.arraycopy(array, 0, result, 0, index);
        // Example: length 5, index 1, count 2 gives a length-3 result holding elements 0, 3 and 4.
        System.arraycopy(array, index + count, result, index, array.length - index - count);
        return result;
    }

    public static <T> T[] insertRange(T[] array, int index, T[] items, Function1<Integer, T[]> create) {
        T[] result = create.invoke(array.length + items.length);
        System.arraycopy(array, 0, result, 0, index);
        System.arraycopy(items, 0, result, index, items.length);
        System.arraycopy(array, index, result, index + items.length, array.length - index);
        return result;
    }
}
