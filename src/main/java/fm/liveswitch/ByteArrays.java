package fm.liveswitch;

/**
 * Another name for the ArrayUtil helpers.
 */
public class ByteArrays extends ArrayUtil {
}
