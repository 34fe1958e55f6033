package fm.liveswitch;

/**
 * The common base of the library's object classes.
 */
public class BaseObject {
}
