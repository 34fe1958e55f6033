/*
 * Supplies the three setup role keywords active, passive and actpass as static strings.
 */
package fm.liveswitch.sdp;

public abstract class SetupRole
{
    public static String active()
    {
        return "active";
    }

    public static String passive()
    {
        return "passive";
    }

    public static String actPass()
    {
        return "actpass";
    }
}
