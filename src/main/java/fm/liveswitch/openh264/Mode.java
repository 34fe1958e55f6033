/*
 * Defines three fixed instances holding the integers 0, 1 and 2, creatable only inside the class.
 * getDefault returns the one holding 0 and getAuto the one holding 1, which EncoderConfig applies
 * as its initial rate control.
 */
package fm.liveswitch.openh264;

public class Mode
{
    private static Mode VALUE_0 = new Mode(0);
    private static Mode VALUE_1 = new Mode(1);
    private static Mode VALUE_2 = new Mode(2);

    private int value;
    public int getValue()
    {
        return value;
    }
    private void setValue(int value)
    {
        this.value = value;
    }

    public static Mode getDefault()
    {
        return VALUE_0;
    }

    public static Mode getAuto()
    {
        return VALUE_1;
    }

    private Mode(int value)
    {
        setValue(value);
    }
}
