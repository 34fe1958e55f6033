package fm.liveswitch;

/**
 * Counts the users of a pooled buffer.
 */
public class UsageCounter extends Counter {
}
