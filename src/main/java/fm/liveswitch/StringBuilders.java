/*
 * Appends to the given StringBuilder and returns it. appendRange copies length chars from
 * location, so 2 and 3 give chars 2 to 4.
 */
package fm.liveswitch;

public class StringBuilders {
    public static StringBuilder appendChar(StringBuilder sb, char value) {
		sb.append(value);
		return sb;
	}

    public static StringBuilder appendString(StringBuilder sb, String value) {
		sb.append(value);
		return sb;
	}
    public static StringBuilder appendRange(StringBuilder sb, String value, int location, int length) {
		sb.append(value, location, length + location);
		return sb;
	}
}
