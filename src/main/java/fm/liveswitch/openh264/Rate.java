package fm.liveswitch.openh264;

/**
 * Stored as a char because the spatial layer's setSampleY takes a char.
 */
public class Rate
{
    private static Rate DEFAULT = new Rate(0);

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
    public static Rate getDefault()
    {
        return DEFAULT;
    }

    private Rate(int value)
    {
        setValue((char)value);
    }
}
