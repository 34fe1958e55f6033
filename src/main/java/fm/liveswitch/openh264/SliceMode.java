/*
 * Defines eight fixed instances holding the integers 0 through 7, with a private constructor so no
 * others can exist. getDefault returns the instance holding 0, which DecoderOptions uses as its
 * initial slice mode and shares, rather than copies, in its copy method.
 */
package fm.liveswitch.openh264;

public class SliceMode
{
    private static SliceMode VALUE_0 = new SliceMode(0);
    private static SliceMode VALUE_1 = new SliceMode(1);
    private static SliceMode VALUE_2 = new SliceMode(2);
    private static SliceMode VALUE_3 = new SliceMode(3);
    private static SliceMode VALUE_4 = new SliceMode(4);
    private static SliceMode VALUE_5 = new SliceMode(5);
    private static SliceMode VALUE_6 = new SliceMode(6);
    private static SliceMode VALUE_7 = new SliceMode(7);

    private int value;
    private void setValue(int value)
    {
        this.value = value;
    }

    public static SliceMode getDefault()
    {
        return VALUE_0;
    }

    private SliceMode(int value)
    {
        setValue(value);
    }
}
