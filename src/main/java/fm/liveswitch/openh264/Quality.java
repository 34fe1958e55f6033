package fm.liveswitch.openh264;

/**
 * The constructor is private; the encoder config writes the value into the native frameHeight field.
 */
public class Quality
{
    private static Quality DEFAULT = new Quality(0);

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
    public static Quality getDefault()
    {
        return DEFAULT;
    }

    private Quality(int value)
    {
        setValue((int)value);
    }
}
