/*
 * Converts a Boolean to "true" or "false" through its toString method.
 */
package fm.liveswitch;

public class BooleanFormatter {
    public static String formatBoolean(Boolean value) {
        return value.toString();
    }
}
