/*
 * Formats a boxed byte as decimal text; a null value throws NullPointerException.
 */
package fm.liveswitch;

public class ByteFormatter {

	public static String format(Byte value) {
		return value.toString();
	}

}
