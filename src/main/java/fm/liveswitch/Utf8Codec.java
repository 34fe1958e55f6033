/*
 * Converts between strings and UTF-8 bytes, with null in giving null out. If the runtime rejects
 * the "UTF-8" name, the platform default charset is used instead. getInstance returns a new,
 * stateless codec on each call.
 */
package fm.liveswitch;

public class Utf8Codec {
    public byte[] encodeUtf8(String value) {
        if (value == null) {
            return null;
        }
        try {
            return value.getBytes("UTF-8");
        }
        catch(java.io.UnsupportedEncodingException e) {
            return value.getBytes();
        }
    }


    public String decodeUtf8(byte[] value, int location, int length) {
        if (value == null) {
            return null;
        }
        try {
            return new String(value, location, length, "UTF-8");
        }
        catch(java.io.UnsupportedEncodingException e) {
            return new String(value, location, length);
        }
    }


    public String decodeUtf8(byte[] value) {
        return decodeUtf8(value, 0, value.length);
    }

    public static Utf8Codec getInstance() {
        return new Utf8Codec();
    }

    /**
     * Counts encoded bytes, so "a" gives 1 and "é" gives 2.
     */
    public int byteLength(String value) {
        return encodeUtf8(value).length;
    }
}
