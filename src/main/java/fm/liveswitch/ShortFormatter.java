/*
 * Formats a Short via toString; a null value throws NullPointerException.
 */
package fm.liveswitch;

public class ShortFormatter
{
	public static String format(Short value)
	{
		return value.toString();
	}
}
