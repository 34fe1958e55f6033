package fm.liveswitch.openh264;

/**
 * The constructor is private; the spatial layer writes the value into the native spatialProfile field.
 */
public class BaseMode
{
    private static BaseMode DEFAULT = new BaseMode(66);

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
     * The default holds 66, the native field's initial value.
     */
    public static BaseMode getDefault()
    {
        return DEFAULT;
    }

    private BaseMode(int value)
    {
        setValue((int)value);
    }
}
