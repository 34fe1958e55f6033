/*
 * Thin wrappers over the standard Java parse methods, plus try-variants that write the parsed
 * value into a holder and return false instead of throwing on bad input.
 */
package fm.liveswitch;

public class TryParse {
	public static byte parseByte(String value) {
		return Byte.parseByte(value);
	}
	
	public static short parseShort(String value) {
		return Short.parseShort(value);
	}
	
	public static int parseInt(String value) {
		return Integer.parseInt(value);
	}
	
	public static long parseLong(String value) {
		return Long.parseLong(value);
	}
	
	public static double parseDouble(String value) {
		return Double.parseDouble(value);
	}
	
	public static boolean parseBoolean(String value) {
		return Boolean.parseBoolean(value);
	}
	
    /**
     * On failure the holder is left unchanged.
     */
    public static boolean tryParseLong(String s, LongHolder result) {
    	try {
    		result.setValue(TryParse.parseLong(s));
    		return true;
    	}
    	catch (Exception ex) {
    		return false;
    	}
    }
    
    /**
     * The int result is stored in a ChunkLength holder through setLength.
     */
    public static boolean tryParseInt(String s, ChunkLength result) {
    	try {
    		result.setLength(TryParse.parseInt(s));
    		return true;
    	}
    	catch (Exception ex) {
    		return false;
    	}
    }

    /**
     * Boolean.parseBoolean does not throw; it gives true only for "true" in any case and false
     * otherwise, including for null. So this returns true for any string when the holder is
     * non-null.
     */
    public static boolean tryParseBoolean(String s, EnabledFlag result) {
    	try {
			result.setEnabled(TryParse.parseBoolean(s));
			return true;
		}
		catch (Exception ex)
		{
    		return false;
		}
    }
}
