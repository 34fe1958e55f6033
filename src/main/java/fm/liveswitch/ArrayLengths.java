/*
 * Static helpers that return the length of a byte, float, int, long or Object array; a null
 * argument throws NullPointerException on the length access.
 */
package fm.liveswitch;

public class ArrayLengths {
    public static int byteLength(byte[] byteArray)
    {
        return byteArray.length;
    }

    public static int floatLength(float[] floatArray)
    {
        return floatArray.length;
    }

    public static int intLength(int[] intArray)
    {
        return intArray.length;
    }

    public static int longLength(long[] longArray)
    {
        return longArray.length;
    }

    public static int objectLength(Object[] objectArray)
    {
        return objectArray.length;
    }
}
