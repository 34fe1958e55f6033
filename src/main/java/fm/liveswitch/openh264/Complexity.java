/*
 * Defines a closed set of eleven instances holding the values 0 through 10 as chars; the private
 * constructor means no other instances can exist. getDefault returns the instance holding 2, which
 * SpatialLayerConfig applies in its constructor and whose value it forwards to its native layer
 * config.
 */
package fm.liveswitch.openh264;

public class Complexity
{
    private static Complexity VALUE_0 = new Complexity(0);
    private static Complexity VALUE_1 = new Complexity(1);
    private static Complexity VALUE_2 = new Complexity(2);
    private static Complexity VALUE_3 = new Complexity(3);
    private static Complexity VALUE_4 = new Complexity(4);
    private static Complexity VALUE_5 = new Complexity(5);
    private static Complexity VALUE_6 = new Complexity(6);
    private static Complexity VALUE_7 = new Complexity(7);
    private static Complexity VALUE_8 = new Complexity(8);
    private static Complexity VALUE_9 = new Complexity(9);
    private static Complexity VALUE_10 = new Complexity(10);

    private char value;
    public char getValue()
    {
        return value;
    }
    private void setValue(char value)
    {
        this.value = value;
    }

    public static Complexity getDefault()
    {
        return VALUE_2;
    }

    private Complexity(int value)
    {
        setValue((char)value);
    }
}
