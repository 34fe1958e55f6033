/*
 * Parses text in the given radix; "ff" with radix 16 gives 255.
 */
package fm.liveswitch;

public class IntParser
{
	public static int parseInt(String value, int radix)
	{
		return Integer.valueOf(value, radix);
	}
}
