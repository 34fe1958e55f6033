package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BufferUtil {
    /**
     * A new random id: 32 lower-case hex digits.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }


    /**
     * The first item; an empty or null array throws.
     */
    public static <T> T first(T[] items) {
        if (items == null || items.length == 0) {
            throw new RuntimeException(new Exception("The array is empty."));
        }
        return items[0];
    }

    /**
     * The first item, or null when there is none.
     */
    public static <T> T firstOrDefault(T[] items) {
        return items == null || items.length == 0 ? null : items[0];
    }

    public static <T> T firstOrDefault(List<T> items) {
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    public static long[] copy(long[] values) {
        return values == null ? null : values.clone();
    }

    public static int[] toIntArray(ArrayList<Integer> values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * How far the second 16-bit sequence number is ahead of the first, modulo 65536.
     */
    public static int sequenceDistance(int first, int second) {
        return (second - first) & 0xFFFF;
    }
}
