package fm.liveswitch.openh264;

/**
 * Stored as a char because the spatial layer's setSampleX takes a char.
 */
public class Slicing
{
    private static Slicing DEFAULT = new Slicing(0);

    private char value;
    public char getValue()
    {
        return value;
    }
    private void setValue(char value)
    {
        this.value = value;
    }

    /**
     * The default holds 0, the native field's initial value.
     */
    public static Slicing getDefault()
    {
        return DEFAULT;
    }

    private Slicing(int value)
    {
        setValue((char)value);
    }
}
