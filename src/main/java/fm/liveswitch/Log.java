package fm.liveswitch;

/**
 * Another name for Log2.
 */
public class Log extends Log2 {
}
