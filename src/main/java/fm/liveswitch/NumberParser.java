package fm.liveswitch;

/**
 * Another name for the TryParse helpers.
 */
public class NumberParser extends TryParse {
}
