package fm.liveswitch.openh264;

/**
 * The constructor is private; the encoder config writes the value into the native frameWidth field.
 */
public class Layout
{
    private static Layout DEFAULT = new Layout(0);

    private int value;
    public int getValue()
    {
        return value;
    }
    private void setValue(int value)
    {
        this.value = value;
    }

    /**
     * The default holds 0, the native field's initial value.
     */
    public static Layout getDefault()
    {
        return DEFAULT;
    }

    private Layout(int value)
    {
        setValue((int)value);
    }
}
