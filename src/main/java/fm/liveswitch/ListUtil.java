package fm.liveswitch;

import java.util.List;

/**
 * Equality, casting and id lookup helpers. Each operation has one body; the other names delegate.
 */
public class ListUtil {
    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }




    /**
     * Returns the value as T, or null when it is null or not an instance of the type.
     */
    public static <T> T tryCast(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }




    /**
     * The first item whose id (Identifiable or IdentifiableCallback) equals the given one, or null.
     */
    public static <T> T findById(List<T> items, String id) {
        if (items != null) {
            for (T item : items) {
                String itemId = null;
                if (item instanceof IdentifiableCallback) {
                    itemId = ((IdentifiableCallback<?>) item).getId();
                } else if (item instanceof Identifiable) {
                    itemId = ((Identifiable) item).getId();
                }
                if (itemId != null && itemId.equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }


}
