package fm.liveswitch.openh264;

/**
 * The constructor is private; the spatial layer writes the value into the native layerIndex field.
 */
public class Scaling
{
    private static Scaling DEFAULT = new Scaling(0);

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
    public static Scaling getDefault()
    {
        return DEFAULT;
    }

    private Scaling(int value)
    {
        setValue((int)value);
    }
}
