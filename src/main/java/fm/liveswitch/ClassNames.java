/*
 * Returns the fully qualified name of a class through Class.getName.
 */
package fm.liveswitch;

public class ClassNames {

    public static String getClassName(@SuppressWarnings("rawtypes") Class i) {
        return i.getName();
    }
}
