package fm.liveswitch;

/**
 * Formats sizes and other counts as decimal text.
 */
public class ByteSizes {
    public static String format(long value) {
        return Long.toString(value);
    }

}
