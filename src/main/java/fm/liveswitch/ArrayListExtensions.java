package fm.liveswitch;

/**
 * Another name for the CollectionUtil helpers.
 */
public class ArrayListExtensions extends CollectionUtil {
}
