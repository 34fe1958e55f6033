package fm.liveswitch;

/**
 * Another name for Constants.
 */
public class TimeConstants extends Constants {
}
