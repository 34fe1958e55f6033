package fm.liveswitch.openh264;

/**
 * The constructor is private; the decoder options keep it beside the native config.
 */
public class LogLevel
{
    private static LogLevel DEFAULT = new LogLevel(0);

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
     * The default holds 0.
     */
    public static LogLevel getDefault()
    {
        return DEFAULT;
    }

    private LogLevel(int value)
    {
        setValue((int)value);
    }
}
