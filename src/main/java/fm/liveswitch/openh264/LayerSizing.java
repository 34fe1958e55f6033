package fm.liveswitch.openh264;

/**
 * The constructor is private; the spatial layer writes the value into the native spatialLevel field.
 */
public class LayerSizing
{
    private static LayerSizing DEFAULT = new LayerSizing(0);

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
    public static LayerSizing getDefault()
    {
        return DEFAULT;
    }

    private LayerSizing(int value)
    {
        setValue((int)value);
    }
}
