package fm.liveswitch.openh264;

/**
 * The constructor is private; the spatial layer writes the value into the native sliceCount field.
 */
public class EncodeMode
{
    private static EncodeMode DEFAULT = new EncodeMode(0);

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
    public static EncodeMode getDefault()
    {
        return DEFAULT;
    }

    private EncodeMode(int value)
    {
        setValue((int)value);
    }
}
