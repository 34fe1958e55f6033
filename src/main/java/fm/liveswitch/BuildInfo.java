package fm.liveswitch;

/** 
    Used to obtain build information.
*/
public class BuildInfo
{
    /** 
        Gets a whole number representing the numeric day that this release was compiled.
    */
    public static int getBuildDay()
    {
        // The stamp is year-month-day with 4, 2 and 2 digits, so the day starts at offset 8, the
        // month at offset 5 and the year at offset 0.
        return TryParse.parseInt(Strings.substring("2023-02-15", 8, 2));
    }

    /** 
        Gets a whole number representing the numeric month that this release was compiled.
    */
    public static int getBuildMonth()
    {
        return TryParse.parseInt(Strings.substring("2023-02-15", 5, 2));
    }

    /** 
        Gets a whole number representing the numeric year that this release was compiled.
    */
    public static int getBuildYear()
    {
        return TryParse.parseInt(Strings.substring("2023-02-15", 0, 4));
    }

    /** 
        Gets a string representing the version of this release.
    */
    public static String getVersion()
    {
        return "1.17.3.25514";
    }
}
