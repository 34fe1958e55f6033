package fm.liveswitch;

/**
 * Formats values for messages and keys, culture-invariant.
 */
public class ValueFormatter {
    public static String format(Object value) {
        return String.valueOf(value);
    }


}
