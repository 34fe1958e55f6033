package fm.liveswitch.openh264;

/**
 * The constructor is private; the encoder config writes the value into the native maxLayers field.
 */
public class Sizing
{
    private static Sizing DEFAULT = new Sizing(0);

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
    public static Sizing getDefault()
    {
        return DEFAULT;
    }

    private Sizing(int value)
    {
        setValue((int)value);
    }
}
