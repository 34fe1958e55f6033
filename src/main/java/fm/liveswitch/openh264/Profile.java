/*
 * Defines a closed set of twelve instances holding 0 through 11 as chars, constructible only
 * inside the class. getDefault returns the instance holding 2, which SpatialLayerConfig applies by
 * default and forwards to its native layer config.
 */
package fm.liveswitch.openh264;

public class Profile
{
    private static Profile VALUE_0 = new Profile(0);
    private static Profile VALUE_1 = new Profile(1);
    private static Profile VALUE_2 = new Profile(2);
    private static Profile VALUE_3 = new Profile(3);
    private static Profile VALUE_4 = new Profile(4);
    private static Profile VALUE_5 = new Profile(5);
    private static Profile VALUE_6 = new Profile(6);
    private static Profile VALUE_7 = new Profile(7);
    private static Profile VALUE_8 = new Profile(8);
    private static Profile VALUE_9 = new Profile(9);
    private static Profile VALUE_10 = new Profile(10);
    private static Profile VALUE_11 = new Profile(11);

    private char value;
    public char getValue()
    {
        return value;
    }
    private void setValue(char value)
    {
        this.value = value;
    }

    public static Profile getDefault()
    {
        return VALUE_2;
    }

    private Profile(int value)
    {
        setValue((char)value);
    }
}
