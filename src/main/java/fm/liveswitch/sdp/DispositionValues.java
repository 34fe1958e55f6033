/*
 * Supplies the disposition keyword "inline" as a static string.
 */
package fm.liveswitch.sdp;

public abstract class DispositionValues
{
    public static String inlineValue()
    {
        return "inline";
    }
}
