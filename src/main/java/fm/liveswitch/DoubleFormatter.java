/*
 * Formats a Double with Double.toString, e.g. 1.5 gives "1.5".
 */
package fm.liveswitch;

public class DoubleFormatter {
    public static String format(Double value) {
        return value.toString();
    }
}
